/*
 * Drives MainActivity under Robolectric and checks the quiz: the function and angle images, the
 * three answer buttons, the status texts, the options menu, the angle-unit dialog and the state
 * kept across recreation. The field initialisers give each test a freshly set-up activity. The
 * helpers find views by id and turn image drawables back into resource names, so expectedAnswer
 * can work out the right answer from activity.table and compare it with what the button at
 * trueAnswer shows. Menu choices go straight to onMenuItemSelected instead of through a real
 * options panel.
 */
package nu.daldevex.trigtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts from its own set-up activity,
	 * and the rotation test recreates through this same controller.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	/**
	 * This is not final because rotationKeepsCountsUnitAndHint replaces it with the recreated
	 * activity, and view() must then read from that one.
	 */
	private MainActivity activity = controller.get();
	private static final List<String> FUNCTIONS = List.of("sin", "cos", "tan");

	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	private ImageButton answer(int i) {
		// Index 0 to 2 maps to the three buttons in order, which is the same range trueAnswer
		// uses.
		return view(new int[] { R.id.imageButton1, R.id.imageButton2, R.id.imageButton3 }[i]);
	}

	/** The drawable name an image view shows. */
	private String shown(ImageView v) {
		// This only works for drawables the shadow saw being loaded from a resource id.
		return activity.getResources().getResourceEntryName(shadowOf(v.getDrawable()).getCreatedFromResId());
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** The right answer for the shown function and angle, looked up in the table. */
	private String expectedAnswer() {
		// The column is 2, 3 or 4 for sin, cos or tan; an unknown function would give indexOf -1
		// and so column 1.
		int column = 2 + FUNCTIONS.indexOf(shown(view(R.id.imageViewFunc)));
		String angle = shown(view(R.id.imageViewAngle));
		// The angle image may be the degree name in column 0 or the radian name in column 1, so
		// both are matched.
		for (String[] row : activity.table)
			if (row[0].equals(angle) || row[1].equals(angle))
				return row[column];
		throw new AssertionError("angle not in table: " + angle);
	}

	/** Picks the options menu's item with this title, as the window hands it to the activity. */
	private void pick(String title) {
		// A new menu is built on each call so that repeated picks do not pile up items.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().toString().equals(title)) {
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
				return;
			}
		throw new AssertionError("no menu item " + title);
	}

	private void pickUnit(int unit) {
		pick("Angle unit");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(unit);
		// Choosing an item must also close the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void startShowsAQuestion() {
		assertTrue(FUNCTIONS.contains(shown(view(R.id.imageViewFunc))));
		String[] answers = { shown(answer(0)), shown(answer(1)), shown(answer(2)) };
		assertEquals(3, Arrays.stream(answers).distinct().count());
		assertEquals(expectedAnswer(), answers[activity.trueAnswer]);
		assertEquals("", text(R.id.textView1));
		assertFalse(view(R.id.button1).isEnabled());
	}

	@Test
	public void wrongThenRightAnswer() {
		// (right + 1) % 3 is always a different button; for example, right 2 gives wrong 0.
		int right = activity.trueAnswer, wrong = (right + 1) % 3;
		answer(wrong).performClick();
		assertEquals("Wrong :-(", text(R.id.textView1));
		assertEquals("1 question. 1 try. ", text(R.id.textView2));
		for (int i = 0; i < 3; i++)
			assertEquals(i != wrong, answer(i).isEnabled());
		assertFalse(view(R.id.button1).isEnabled());

		answer(right).performClick();
		assertEquals("Correct!", text(R.id.textView1));
		assertEquals("1 question. 2 tries. ", text(R.id.textView2));
		for (int i = 0; i < 3; i++)
			assertFalse(answer(i).isEnabled());
		assertTrue(view(R.id.button1).isEnabled());
	}

	@Test
	public void newQuestionAfterRightAnswer() {
		answer(activity.trueAnswer).performClick();
		view(R.id.button1).performClick();
		assertEquals("", text(R.id.textView1));
		assertFalse(view(R.id.button1).isEnabled());
		for (int i = 0; i < 3; i++)
			assertTrue(answer(i).isEnabled());
		assertEquals(expectedAnswer(), shown(answer(activity.trueAnswer)));
		answer(activity.trueAnswer).performClick();
		assertEquals("2 questions. 2 tries. ", text(R.id.textView2));
	}

	/**
	 * The groups are: 1 sign, 2 integer coefficient, 3 a √3 factor, 4 a π factor, 5 a root marker
	 * on the divisor, 6 the divisor digit, 7 the degree flag.
	 */
	private static final Pattern NAME = Pattern.compile("([mn]?)(\\d*)(r3)?(p)?(?:g(r?)(\\d))?(d?)");

	/** m minus, n plus, r3 √3, p π, g2 /2, gr2 /√2, d degrees. */
	private static double value(String name) {
		Matcher m = NAME.matcher(name);
		assertTrue(name, m.matches());
		// An empty digit group means a coefficient of 1, so "p" alone gives π, while "r3g2" gives
		// √3/2 ≈ 0.866.
		double v = m.group(2).isEmpty() ? 1 : Integer.parseInt(m.group(2));
		if (m.group(3) != null)
			v *= Math.sqrt(3);
		if (m.group(4) != null)
			v *= Math.PI;
		if (m.group(6) != null)
			v /= m.group(5).isEmpty() ? Integer.parseInt(m.group(6)) : Math.sqrt(Integer.parseInt(m.group(6)));
		// Group 7 is an empty string rather than null, because d? always takes part in the match;
		// "30d" becomes π/6.
		if (!m.group(7).isEmpty())
			v = Math.toRadians(v);
		// Both "n" and no prefix give a positive value.
		return m.group(1).equals("m") ? -v : v;
	}

	@Test
	public void everyRowGivesTheRightAnswers() {
		for (String[] row : activity.table) {
			String where = String.join(" ", row);
			for (String name : row)
				assertNotEquals(where, 0, activity.getResources().getIdentifier(name, "drawable", activity.getPackageName()));
			// The degree and radian names are compared through sin and cos, so they only need to
			// name the same angle up to whole turns.
			double deg = value(row[0]), rad = value(row[1]);
			assertEquals(where, Math.sin(deg), Math.sin(rad), 1e-9);
			assertEquals(where, Math.cos(deg), Math.cos(rad), 1e-9);
			assertEquals(where, Math.sin(rad), value(row[2]), 1e-9);
			assertEquals(where, Math.cos(rad), value(row[3]), 1e-9);
			// Where cos is zero, tan has no value, and the row must hold that fixed name in its
			// place.
			if (Math.abs(Math.cos(rad)) < 1e-9)
				assertEquals(where, "ejdef", row[4]);
			else
				assertEquals(where, Math.tan(rad), value(row[4]), 1e-9);
		}
	}

	@Test
	public void hintShowsAndHidesTheCircle() {
		// Each Hint pick toggles the circle image, so two picks bring it back to invisible.
		pick("Hint");
		assertEquals(View.VISIBLE, view(R.id.imageViewCircle).getVisibility());
		pick("Hint");
		assertEquals(View.INVISIBLE, view(R.id.imageViewCircle).getVisibility());
	}

	@Test
	public void resetStartsTheCountsAgain() {
		answer((activity.trueAnswer + 1) % 3).performClick();
		view(R.id.button1).performClick();
		// After Reset, the next right answer reads as 1 question and 1 try, which shows the
		// earlier wrong try and question were dropped.
		pick("Reset");
		assertEquals("", text(R.id.textView2));
		answer(activity.trueAnswer).performClick();
		assertEquals("1 question. 1 try. ", text(R.id.textView2));
	}

	@Test
	public void angleUnitDrawsQuestionsInThatUnit() {
		pick("Angle unit");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Select angle unit", shadowOf(dialog).getTitle().toString());
		assertEquals(List.of("Degrees", "Radians", "Deg & rad"),
				Arrays.stream(shadowOf(dialog).getItems()).map(Object::toString).toList());
		// Only units 0 and 1 are sampled, eight draws each. The first pick gives questionCount 2,
		// so startup counts as 1 and each unit pick starts a new question.
		for (int unit = 0; unit < 2; unit++)
			for (int i = 0; i < 8; i++) {
				pickUnit(unit);
				assertEquals(2 + unit * 8 + i, activity.questionCount);
				List<String> names = Arrays.asList(unit == 0 ? activity.deg : activity.rad);
				assertTrue(names.contains(shown(view(R.id.imageViewAngle))));
				assertEquals(expectedAnswer(), shown(answer(activity.trueAnswer)));
			}
	}

	@Test
	public void aboutShowsTheAuthor() {
		pick("About");
		assertEquals("Author: Jane Doe\nVersion 0.1 2012\n\nhttp://author.example", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rotationKeepsCountsUnitAndHint() {
		answer((activity.trueAnswer + 1) % 3).performClick();
		pick("Hint");
		pickUnit(1);
		// This recreates the activity as a configuration change does.
		activity = controller.recreate().get();
		// The 2 comes from the pickUnit draw, and tryCount 1 from the wrong click before it.
		assertEquals(2, activity.questionCount);
		assertEquals(1, activity.tryCount);
		assertEquals(1, activity.degUnit);
		assertEquals(View.VISIBLE, view(R.id.imageViewCircle).getVisibility());
	}
}
