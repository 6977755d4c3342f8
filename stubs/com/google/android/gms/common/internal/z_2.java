// Stand-in: R8-merged Task listener (completion/success of a cloud write or removal; kind picks the call site, nothing further is done)
package com.google.android.gms.common.internal;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public final class z_2 implements OnCompleteListener, OnSuccessListener {
    public final int kind;

    public z_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
