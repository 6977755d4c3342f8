// Stand-in for an internal of Firebase Auth (a custom-token result), used by MultiCallback; only the
// members it calls.
package auth;

public final class TokenResult {
    public String token;
}
