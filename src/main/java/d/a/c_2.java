package d.a;

import androidx.activity.OnBackPressedDispatcher;

import d.n.g_2;

/**
 * Implementers expose their OnBackPressedDispatcher through d().
 */
public
interface c_2 extends g_2 {
    public OnBackPressedDispatcher d();
}
