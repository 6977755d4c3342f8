// Stand-in: R8-merged OnSuccessListener (kind 18: the Google sign-out after deleting the cloud data finished; the account screen closes)
package A3;

import com.google.android.gms.tasks.OnSuccessListener;

public final class h_2 implements OnSuccessListener {
    public final Object target;
    public final int kind;

    public h_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        ((app.ui.AuthStateHandler) target).profile.finish();
    }
}
