// Stand-in: internal of Firebase Auth (FirebaseUser implementation: owning app name) named by a merged class; called members only.
package authimpl;

import auth.SignedInUser;

public final class UserImpl implements SignedInUser {
    public String appName;
}
