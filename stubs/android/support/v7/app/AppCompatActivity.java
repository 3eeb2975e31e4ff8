/*
 * Stand-in for the support library's AppCompatActivity. The real class (appcompat-v7 28.0.0)
 * needs android.arch.lifecycle 1.1.1 artifacts that the registry does not serve, so it can't load
 * here. The app's activities use nothing beyond android.app.Activity's own members.
 */
package android.support.v7.app;

/**
 * Empty here; the real class adds getSupportActionBar and an AppCompat delegate.
 */
public class AppCompatActivity extends android.app.Activity {
}
