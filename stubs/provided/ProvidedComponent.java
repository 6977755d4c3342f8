// Stand-in for an internal of Firebase components (a provided component), used by CallbackAdapter.
package provided;

public interface ProvidedComponent {
}
