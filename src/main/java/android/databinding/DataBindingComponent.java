package android.databinding;

/** The app declares no binding adapters that need a component, so the component has no methods. */
public interface DataBindingComponent {
}
