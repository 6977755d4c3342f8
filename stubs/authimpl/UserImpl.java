// Stand-in for an internal of Firebase Auth (FirebaseUser implementation: owning app name), used by
// MultiCallback; only the members it calls.
package authimpl;

import auth.SignedInUser;

public final class UserImpl implements SignedInUser {
    public String appName;
}
