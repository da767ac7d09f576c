package android.databinding;

/**
 * What the data-binding compiler generates: no binding adapter here takes a component.
 */
public interface DataBindingComponent {
}
