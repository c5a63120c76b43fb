package nu.daldevex.trigtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private MainActivity activity = controller.get();

	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	private ImageButton answer(int i) {
		return view(new int[] { R.id.imageButton1, R.id.imageButton2, R.id.imageButton3 }[i]);
	}

	/** The drawable name an image view shows. */
	private String shown(ImageView v) {
		return activity.getResources().getResourceEntryName(shadowOf(v.getDrawable()).getCreatedFromResId());
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** The right answer for the shown function and angle, looked up in the table. */
	private String expectedAnswer() {
		int column = 2 + Arrays.asList("sin", "cos", "tan").indexOf(shown(view(R.id.imageViewFunc)));
		String angle = shown(view(R.id.imageViewAngle));
		for (String[] row : activity.table)
			if (row[0].equals(angle) || row[1].equals(angle))
				return row[column];
		throw new AssertionError("angle not in table: " + angle);
	}

	@Test
	public void startShowsAQuestion() {
		assertTrue(Arrays.asList("sin", "cos", "tan").contains(shown(view(R.id.imageViewFunc))));
		shown(view(R.id.imageViewAngle));
		String[] answers = { shown(answer(0)), shown(answer(1)), shown(answer(2)) };
		assertEquals(3, Arrays.stream(answers).distinct().count());
		assertEquals(expectedAnswer(), answers[activity.trueAnswer]);
		assertEquals("", text(R.id.textView1));
		assertFalse(view(R.id.button1).isEnabled());
	}

}
