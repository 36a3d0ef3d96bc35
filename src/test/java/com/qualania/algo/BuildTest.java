/*
 * Inflates the main activity's binding inside a plain AppCompatActivity under Robolectric, then
 * checks that the bottom navigation has four items with the routine tab selected.
 */
package com.qualania.algo;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.qualania.algo.databinding.ActivityMainBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** R, resources.ap_ and the app theme: a first-commit binding inflates its layout. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @After
    public void tearDown() {
        // Clears the global Koin context after each test, so the next test's application can start
        // a new one.
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    @Test
    public void mainBindingInflatesWithTheAppTheme() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActivityMainBinding binding = ActivityMainBinding.inflate(activity.getLayoutInflater());
        activity.setContentView(binding.getRoot());

        // Counts the inflated menu items.
        assertEquals(4, binding.bottomNavigationView.getMenu().size());
        assertEquals(R.id.action_routine, binding.bottomNavigationView.getSelectedItemId());
    }
}
