// Stand-in for the GuideView library's (smartdevelop.ir.eram.showcaseviewlib) GuideListener (same interface).
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
