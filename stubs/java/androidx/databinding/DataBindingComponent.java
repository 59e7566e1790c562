// Stand-in for the interface that the data binding compiler writes into every app that turns data
// binding on. This app has no binding adapters, so the generated interface would have no members.
package androidx.databinding;

public interface DataBindingComponent {
}
