// Stand-in: internal of Firebase Auth (a custom-token result) named by a merged class; called members only.
package auth;

public final class TokenResult {
    public String token;
}
