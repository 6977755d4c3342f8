// Stand-in for an internal of Firebase Auth (the signed-in user behind a token continuation), used by
// UserImpl and MultiCallback; only the members they call.
package auth;

public interface SignedInUser {
}
