/*
 * Tests the field validators against real Android views under Robolectric, each rule building its
 * own validator with a name and options and calling matches on a view. Text rules get an EditText
 * holding the given string. Checked and position rules get a CheckBox and a Spinner. The composite
 * rules take arrays of validators that may contain null.
 */
package app.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidatorsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private TextView text(String value) {
        EditText view = new EditText(context);
        view.setText(value);
        return view;
    }

    @Test
    public void textRulesPassAndFail() {
        // With the flag true, surrounding spaces are dropped first, so " a " still has text and "
        // " counts as empty. With false, "   " is accepted as text.
        assertTrue(new TextNotEmptyValidator("empty", true).matches(text(" a ")));
        assertFalse(new TextNotEmptyValidator("empty", true).matches(text("   ")));
        assertTrue(new TextNotEmptyValidator("empty", false).matches(text("   ")));

        // Trimmed, " abc " has length 3. It meets a minimum of 3 but not 4.
        assertTrue(new MinLengthValidator("min", true, 3).matches(text(" abc ")));
        assertFalse(new MinLengthValidator("min", true, 4).matches(text(" abc ")));
        // Both limits are inclusive: "abc" (length 3) passes a maximum of 3, "abcd" (length 4)
        // fails.
        assertTrue(new MaxLengthValidator("max", false, 3).matches(text("abc")));
        assertFalse(new MaxLengthValidator("max", false, 3).matches(text("abcd")));

        assertTrue(new PatternValidator("pattern", true, "[a-z]+@[a-z]+\\.com").matches(text(" me@host.com ")));
        assertFalse(new PatternValidator("pattern", false, "[a-z]+").matches(text("ab1")));

        // " ABC " equals "abc" once trimmed and with case ignored. When the third argument is
        // false, "ABC" no longer matches, so case counts.
        assertTrue(new TextEqualsValidator("equals", true, true, "abc").matches(text(" ABC ")));
        assertFalse(new TextEqualsValidator("equals", true, false, "abc").matches(text("ABC")));

        // The other view's text is compared exactly, with no trimming, so "secret " fails.
        TextView other = text("secret");
        assertTrue(new SameTextViewValidator("same", other).matches(text("secret")));
        assertFalse(new SameTextViewValidator("same", other).matches(text("secret ")));
    }

    @Test
    public void numberRulesAcceptDigitsOnly() {
        // Numbers are trimmed and must be plain digits. "42.0" fails, and "-5" fails although it
        // is greater than -10. The upper bound is strict: 100 is not less than 100.
        assertTrue(new LongEqualsValidator("eq", 42).matches(text(" 42 ")));
        assertFalse(new LongEqualsValidator("eq", 42).matches(text("42.0")));
        assertTrue(new LongGreaterValidator("gt", 5).matches(text("6")));
        assertFalse(new LongGreaterValidator("gt", -10).matches(text("-5")));
        assertTrue(new LongLessValidator("lt", 100).matches(text("99")));
        assertFalse(new LongLessValidator("lt", 100).matches(text("100")));
    }

    @Test
    public void checkedAndSpinnerStates() {
        CheckBox box = new CheckBox(context);
        box.setChecked(true);
        // The flag gives the state the box must be in.
        assertTrue(new CheckedValidator("checked", true).matches(box));
        assertFalse(new CheckedValidator("checked", false).matches(box));

        Spinner spinner = new Spinner(context);
        // The given position is the one that must not be selected. Row 0, "Choose", fails and row
        // 1 passes.
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, new String[]{"Choose", "One"}));
        spinner.setSelection(0);
        assertFalse(new SpinnerPositionValidator("spinner", 0).matches(spinner));
        spinner.setSelection(1);
        assertTrue(new SpinnerPositionValidator("spinner", 0).matches(spinner));
    }

    @Test
    public void compositesCombineTheirRulesAndSkipNulls() {
        Validator notEmpty = new TextNotEmptyValidator("empty", true);
        Validator digits = new PatternValidator("digits", true, "\\d+");
        TextView word = text("word");

        // Null entries are skipped. "word" fails the digit pattern, so the first array fails. An
        // empty array passes.
        assertFalse(new AllOfValidator("all", new Validator[]{notEmpty, null, digits}).matches(word));
        assertTrue(new AllOfValidator("all", new Validator[]{notEmpty, null}).matches(word));
        assertTrue(new AllOfValidator("all", new Validator[0]).matches(word));

        // One passing member is enough. An array holding only null has no member that passes, so
        // it fails.
        assertTrue(new AnyOfValidator("any", new Validator[]{digits, null, notEmpty}).matches(word));
        assertFalse(new AnyOfValidator("any", new Validator[]{digits}).matches(word));
        assertFalse(new AnyOfValidator("any", new Validator[]{null}).matches(word));
    }
}
