// Stand-in: internal of Firebase components (a provided component) named by a merged class
package provided;

public interface ProvidedComponent {
}
