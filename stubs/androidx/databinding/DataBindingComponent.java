/*
 * Stand-in for the interface that the Android Gradle data-binding compiler generates for the app;
 * this build has no such compiler. The generator gives it one getter per binding-adapter class
 * that has instance methods; the app's one data-binding layout (activity_user_profile) uses none,
 * so, as generated, it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
