// Stand-in for IRR's DefaultOnToggleVisibilityListener (integrated-rating-request, not served on Maven Central):
// shows and hides the prompt by its visibility.
package net.mediavrog.irr;

import android.view.View;

public class DefaultOnToggleVisibilityListener implements IrrLayout.OnToggleVisibilityListener {

    @Override
    public void onShow(IrrLayout layout) {
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide(IrrLayout layout) {
        layout.setVisibility(View.GONE);
    }
}
