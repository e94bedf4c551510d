/*
 * A frame layout with an open button that expands into a column of option views over an overlay
 * view. setOptions must be called first: it inflates the layout once through initViews, wires the
 * overlay and button clicks, and fills the options container between two spacers. Opening and
 * closing both go through setMenuOpen. It throws if the views were never inflated, animates the
 * overlay and each container child, rotates the button and swaps the label's content description.
 * Subclasses supply the analytics actions, description strings and button drawable.
 */
package com.jalladex.androidutils.view.uicomponents.fabmenuoverlay;

import common.LayoutIds;
import common.ViewIds;
import util.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import app.ui.drawable.TouchRippleDrawable;

import ui.TextViewUtils;

import com.jalladex.androidutils.view.listeners.ClickEvent;
import com.jalladex.androidutils.view.listeners.ClickListener;
import com.jalladex.androidutils.view.uicomponents.ViewWithFlatScaledBackground;
import com.jalladex.androidutils.view.uicomponents.legacyvh.FABMenuOptionViewHolder;

import analytics.AnalyticsAction;

import java.util.List;

public abstract class AbstractFABMenuOverlay extends FrameLayout {
	/**
	 * setOptions gives this to each option as its callback; running it closes the menu.
	 */
	private final Runnable closeRunnable = new Runnable() {
		@Override
		public void run() {
			closeMenu();
		}
	};

	/**
	 * Set once by initViews; setMenuOpen throws until it is true.
	 */
	private boolean initialized                         = false;
	private boolean menuOpen                            = false;

	private View overlayView;
	private View contentView;
	private LinearLayout   optionsContainer;
	private ViewWithFlatScaledBackground openButton;
	private TextView                     openButtonLabel;

	public AbstractFABMenuOverlay(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews(final Activity activity) {
		// Repeated setOptions calls reuse the inflated views instead of inflating the layout
		// again.
		if (initialized) {
			return;
		}
		initialized = true;

		final LayoutInflater inflater = activity.getLayoutInflater();
		inflater.inflate(LayoutIds.fabMenuOverlay, this, true);

		overlayView = findViewById(ViewIds.overlay);
		// A tap on the overlay closes the menu and logs the action passed to the ClickListener
		// constructor.
		overlayView.setOnClickListener(new ClickListener(getAnalyticsAppActionCloseClickOutside()) {
			@Override public void onClickImpl(final View v, @NonNull final ClickEvent clickEvent) {
				closeMenu();
				clickEvent.logDefaultAction();
			}
		});
		contentView = findViewById(ViewIds.content);
		optionsContainer = findViewById(ViewIds.optionsContainer);
		openButtonLabel = findViewById(ViewIds.openButtonLabel);

		final TouchRippleDrawable tapEffectDrawable = TouchRippleDrawable.applyDefault(openButtonLabel, false);
		// These values go to the drawable as given, with no dp-to-pixel conversion here.
		final int openButtonRippleStartDp = 4;
		final int openButtonRippleEndDp   = 24;
		final int openButtonCornerRadiusDp = 24;
		tapEffectDrawable.setStartRadius(openButtonRippleStartDp);
		tapEffectDrawable.setEndRadius(openButtonRippleEndDp);
		tapEffectDrawable.setCornerRadius(openButtonCornerRadiusDp);

		openButtonLabel.setOnClickListener(new ClickListener(getAnalyticsAppActionOpenButton()) {
			@Override public void onClickImpl(final View v, @NonNull final ClickEvent clickEvent) {
				// Label taps toggle the menu and log the close or open action that matches what
				// was done.
				final AnalyticsAction actionToLogForClick;
				if (menuOpen) {
					closeMenu();
					actionToLogForClick = getAnalyticsAppActionCloseButton();
				} else {
					openMenu();
					actionToLogForClick = getAnalyticsAppActionOpenButton();
				}
				clickEvent.logAction(actionToLogForClick);
			}
		});

		openButton = findViewById(ViewIds.openButton);
		openButton.setBackgroundResource(getOpenButtonDrawableResId());
	}

	private void openMenu() {
		setMenuOpen(true);
	}

	private void setMenuOpen(final boolean open) {
		if (!initialized) {
			throw new RuntimeException("FABMenuOverlay - Menu not initialized!");
		}

		// Stored before any animation starts, so the afterAll check below sees the latest state.
		menuOpen = open;

		/* Hides the content once the option animations end, unless the menu was reopened meanwhile. */
		Runnable afterAll = null;

		if (open) {
			contentView.setVisibility(View.VISIBLE);
		} else {
			afterAll = new Runnable() {
				@Override
				public void run() {
					if (!menuOpen) {
						contentView.setVisibility(View.INVISIBLE);
					}
				}
			};
		}

		// The overlay goes GONE, while the options become only INVISIBLE and keep their space in
		// the column.
		ViewUtils.animateVisibility(overlayView, open ? View.VISIBLE : View.GONE);

		for (int i = 0; i < optionsContainer.getChildCount(); i++) {
			ViewUtils.animateVisibilityThen(optionsContainer.getChildAt(i), open ? View.VISIBLE : View.INVISIBLE, afterAll);
		}

		// Turns the button to 135 degrees when open and back to 0 when closed.
		openButton.setPersistentRotationWithTransitionAnimation(open ? 135 : 0);

		// The description names the next action: close while open, open while closed.
		TextViewUtils.setContentDescription(openButtonLabel, getContext().getString(open ? getContentDescriptionCloseTextResId() : getContentDescriptionOpenTextResId()));
	}

	/**
	 * Throws a RuntimeException if called before setOptions has inflated the views.
	 */
	public void closeMenu() {
		setMenuOpen(false);
	}

	public boolean isMenuOpen() {
		return menuOpen;
	}

	protected abstract AnalyticsAction getAnalyticsAppActionCloseButton();

	protected abstract AnalyticsAction getAnalyticsAppActionCloseClickOutside();

	protected abstract AnalyticsAction getAnalyticsAppActionOpenButton();

	protected abstract int getContentDescriptionCloseTextResId();

	protected abstract int getContentDescriptionOpenTextResId();

	protected abstract int getOpenButtonDrawableResId();

	@UiThread
	public void setOptions(@NonNull final Activity activity, @NonNull final List<FABMenuOption> options) {
		// Inflates on the first call only; later calls just rebuild the options.
		initViews(activity);

		// Removes the previous options and both old spacers before rebuilding.
		optionsContainer.removeAllViews();

		for (final FABMenuOption option : options) {
			option.setCallback(closeRunnable);

			final View child = FABMenuOptionViewHolder.getViewHolderRootView(activity, this, null, option);
			// Starts hidden; setMenuOpen reveals it with an animation.
			child.setVisibility(View.INVISIBLE);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int horizontalMarginPx = (int) ViewUtils.dpToPx(getContext(), 16);
			int topBottomMarginPx = (int) ViewUtils.dpToPx(getContext(), 4);
			layoutParams.leftMargin = horizontalMarginPx;
			layoutParams.rightMargin = horizontalMarginPx;
			layoutParams.topMargin = topBottomMarginPx;
			layoutParams.bottomMargin = topBottomMarginPx;
			layoutParams.gravity = Gravity.RIGHT;

			optionsContainer.addView(child, layoutParams);
		}

		// Spacer above the options
		View topSpacer = new View(getContext());
		// The spacers are container children too, so setMenuOpen animates them along with the
		// options.
		optionsContainer.addView(topSpacer, 0, new LinearLayout.LayoutParams(1, (int) ViewUtils.dpToPx(getContext(), 56)));

		// Spacer below the options
		View bottomSpacer = new View(getContext());
		optionsContainer.addView(bottomSpacer, new LinearLayout.LayoutParams(1, (int) ViewUtils.dpToPx(getContext(), 60)));
	}
}
