// Stand-in: R8-merged OnSuccessListener (Google sign-out finished while deleting the account; the delete flow itself toasts and finishes)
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
    }
}
