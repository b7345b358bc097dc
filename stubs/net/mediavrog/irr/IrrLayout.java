// Stand-in for IRR's IrrLayout (integrated-rating-request, not served on Maven Central): a FrameLayout with a nudge
// prompt ("do you enjoy the app?") that leads to a rate prompt (yes) or a feedback prompt (no). It shows itself when
// DefaultRuleEngine allows it and reports each answer to the listeners; the callers do the tracking.
package net.mediavrog.irr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.soulfromhell.mydiary.R;

public class IrrLayout extends FrameLayout {

    public enum State {
        HIDDEN, NUDGE, RATE, FEEDBACK
    }

    public interface OnUserDecisionListener {
        void onAccept(Context context, State state);

        void onDismiss(Context context, State state);
    }

    public interface OnUserActionListener {
        void onRate(Context context);

        void onFeedback(Context context);
    }

    public interface OnToggleVisibilityListener {
        void onShow(IrrLayout layout);

        void onHide(IrrLayout layout);
    }

    private State state = State.HIDDEN;
    private OnUserDecisionListener decisionListener;
    private OnUserActionListener actionListener;
    private OnToggleVisibilityListener toggleListener = new DefaultOnToggleVisibilityListener();
    private View nudgeLayout;
    private View rateLayout;
    private View feedbackLayout;

    public IrrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUserDecisionListener(OnUserDecisionListener listener) {
        decisionListener = listener;
    }

    public void setOnUserActionListener(OnUserActionListener listener) {
        actionListener = listener;
    }

    public void setOnToggleVisibilityListener(OnToggleVisibilityListener listener) {
        toggleListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A layout may bring its own prompts under the library ids; otherwise the default ones are used.
        if (findViewById(R.id.irr_nudge_layout) == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.irr_layout_default, this, true);
        }
        nudgeLayout = findViewById(R.id.irr_nudge_layout);
        rateLayout = findViewById(R.id.irr_rate_layout);
        feedbackLayout = findViewById(R.id.irr_feedback_layout);

        findViewById(R.id.irr_nudge_accept_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                accept(State.NUDGE);
                show(State.RATE);
            }
        });
        findViewById(R.id.irr_nudge_decline_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(State.NUDGE);
                show(State.FEEDBACK);
            }
        });
        findViewById(R.id.irr_rate_accept_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                accept(State.RATE);
                if (actionListener != null) {
                    actionListener.onRate(getContext());
                }
                hide();
            }
        });
        findViewById(R.id.irr_rate_decline_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(State.RATE);
                hide();
            }
        });
        findViewById(R.id.irr_feedback_accept_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                accept(State.FEEDBACK);
                if (actionListener != null) {
                    actionListener.onFeedback(getContext());
                }
                hide();
            }
        });
        findViewById(R.id.irr_feedback_decline_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(State.FEEDBACK);
                hide();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (state == State.HIDDEN && DefaultRuleEngine.shouldShow(getContext())) {
            show(State.NUDGE);
        }
    }

    private void show(State newState) {
        state = newState;
        nudgeLayout.setVisibility(newState == State.NUDGE ? VISIBLE : GONE);
        rateLayout.setVisibility(newState == State.RATE ? VISIBLE : GONE);
        feedbackLayout.setVisibility(newState == State.FEEDBACK ? VISIBLE : GONE);
        toggleListener.onShow(this);
    }

    private void hide() {
        state = State.HIDDEN;
        toggleListener.onHide(this);
    }

    private void accept(State answered) {
        if (decisionListener != null) {
            decisionListener.onAccept(getContext(), answered);
        }
    }

    private void dismiss(State answered) {
        if (decisionListener != null) {
            decisionListener.onDismiss(getContext(), answered);
        }
    }
}
