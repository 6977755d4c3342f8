// Stand-in: internal of Firebase Auth (the signed-in user behind a token continuation) named by a merged class; called members only.
package auth;

public interface SignedInUser {
}
