/*
 * A trigonometry quiz screen: each question shows a sin, cos or tan image with an angle label and
 * three image buttons, one holding the correct value. The answer buttons and btnNewQuestion are
 * enabled and disabled in turns, so a new question can only be asked once the right answer is
 * found. Every image is looked up by drawable name through getResources().getIdentifier. The try
 * and question counts and the unit choice are kept across recreation through the instance-state
 * bundle.
 */
package nu.daldevex.trigtrainer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {
	/**
	 * tryCount grows on every answer tap and questionCount on every generated question; setScore
	 * shows both.
	 */
	int tryCount = 0;
	int questionCount = 0;
	/**
	 * 0 shows degree labels, 1 shows radian labels, any other value picks one at random per
	 * question; the default 2 is also the index of "Deg & rad" in the unit dialog.
	 */
	int degUnit = 2;

	static final int DIALOG_ANGLE = 0;
	/**
	 * Index into imageButtons of the button showing the correct drawable; it is -1 until the first
	 * question is generated.
	 */
	int trueAnswer = -1;
	private ImageButton[] imageButtons = new ImageButton[3];
	private TextView txtFeedback, txtScore;
	private Button btnNewQuestion;
	private ImageView imageViewFunc, imageViewAngle, imageViewCircle;
	/**
	 * Drawable names of answer values; the two wrong choices are always drawn from this array.
	 */
	String val[] = { "mr3", "m1", "mr3g2", "m1gr2", "m1gr3", "m1g2", "n0",
			"n1g2", "n1gr3", "n1gr2", "r3g2", "n1", "r3" };
	String rad[] = { "mpg2", "mpg3", "mpg4", "mpg6", "n0", "pg6", "pg4",
			"pg3", "pg2", "n2pg3", "n3pg4", "n5pg6", "p" };
	String deg[] = { "n270d", "n300d", "n315d", "n330d", "n0d", "n30d",
			"n45d", "n60d", "n90d", "n120d", "n135d", "n150d", "n180d" };
	/**
	 * Each row holds the degree name, the radian name, and the answers used with the sin, cos and
	 * tan images, in columns 0 to 4. The first five rows appear twice, so each of those angles is
	 * picked with chance 2/18 against 1/18 for the others.
	 */
	String table[][] = { { deg[4], rad[4], val[6], val[11], val[6] },
			{ deg[5], rad[5], val[7], val[10], val[8] },
			{ deg[6], rad[6], val[9], val[9], val[11] },
			{ deg[7], rad[7], val[10], val[7], val[12] },
			{ deg[8], rad[8], val[11], val[6], "ejdef" },
			{ deg[4], rad[4], val[6], val[11], val[6] },
			{ deg[5], rad[5], val[7], val[10], val[8] },
			{ deg[6], rad[6], val[9], val[9], val[11] },
			{ deg[7], rad[7], val[10], val[7], val[12] },
			{ deg[8], rad[8], val[11], val[6], "ejdef" },
			{ deg[9], rad[9], val[10], val[5], val[0] },
			{ deg[10], rad[10], val[9], val[3], val[1] },
			{ deg[11], rad[11], val[7], val[2], val[4] },
			{ deg[12], rad[12], val[6], val[1], val[6] },
			{ deg[0], rad[0], val[1], val[6], "ejdef" },
			{ deg[1], rad[1], val[2], val[7], val[0] },
			{ deg[2], rad[2], val[3], val[9], val[1] },
			{ deg[3], rad[3], val[5], val[10], val[4] } };

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		try {
			imageViewFunc = findViewById(R.id.imageViewFunc);
			imageViewAngle = findViewById(R.id.imageViewAngle);
			imageViewCircle = findViewById(R.id.imageViewCircle);
			imageButtons[0] = findViewById(R.id.imageButton1);
			imageButtons[1] = findViewById(R.id.imageButton2);
			imageButtons[2] = findViewById(R.id.imageButton3);

			btnNewQuestion = findViewById(R.id.button1);
			txtFeedback = findViewById(R.id.textView1);
			txtScore = findViewById(R.id.textView2);
			// Shows "0 questions. 0 tries. " until the first question; btnNewQuestionClick then
			// raises questionCount to 1 and blanks the score text.
			setScore(questionCount, tryCount);
			txtFeedback.setText("");

			btnNewQuestionClick(null);
		} catch (Exception e) {
			System.err.println("0" + e.toString());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);

		// Save the user's current game state
		savedInstanceState.putInt("questionCount", questionCount);
		savedInstanceState.putInt("tryCount", tryCount);
		savedInstanceState.putInt("degUnit", degUnit);
		// The raw visibility constant is stored and handed back unchanged to setVisibility on
		// restore.
		savedInstanceState.putInt("showHint", imageViewCircle.getVisibility());

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);

		// Restore state members from saved instance
		questionCount = savedInstanceState.getInt("questionCount");
		tryCount = savedInstanceState.getInt("tryCount");
		degUnit = savedInstanceState.getInt("degUnit");
		imageViewCircle.setVisibility(savedInstanceState.getInt("showHint"));
	}

	/**
	 * Picks singular or plural for each count, e.g. qc=1 and tc=3 give "1 question. 3 tries. ".
	 */
	private void setScore(int qc, int tc) {
		String fb = "";

		if (qc == 1)
			fb += qc + " question. ";
		else
			fb += qc + " questions. ";

		if (tc == 1)
			fb += tc + " try. ";
		else
			fb += tc + " tries. ";

		txtScore.setText(fb);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CharSequence[] items = { "Degrees", "Radians", "Deg & rad" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select angle unit");
		// The current degUnit becomes the checked item, so the dialog opens on the active choice.
		builder.setSingleChoiceItems(items, degUnit,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int item) {
						// The chosen index maps straight onto degUnit's 0, 1 and 2 cases, and a
						// new question follows at once so the change shows.
						degUnit = item;
						btnNewQuestionClick(null);
						dismissDialog(DIALOG_ANGLE);
					}
				});
		return builder.create();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		switch (item.getItemId()) {
		// Toggles the hint circle between visible and invisible.
		case R.id.item1:
			if (imageViewCircle.getVisibility() == View.VISIBLE)
				imageViewCircle.setVisibility(View.INVISIBLE);
			else
				imageViewCircle.setVisibility(View.VISIBLE);
			break;
		// After the reset, btnNewQuestionClick raises questionCount to 1 for the fresh question.
		case R.id.item2:
			tryCount = 0;
			questionCount = 0;
			setScore(0, 0);
			btnNewQuestionClick(null);
			break;
		case R.id.item4:
			showDialog(DIALOG_ANGLE);
			break;
		case R.id.item3:
			Toast.makeText(
					getApplicationContext(),
					"Author: Jane Doe\nVersion 0.1 2012\n\nhttp://author.example",
					Toast.LENGTH_LONG).show();
			break;
		default: {
			result = super.onOptionsItemSelected(item);
			break;
		}
		}

		return result;
	}

	/**
	 * Builds one question: it picks a table row and a function, draws two distinct wrong values,
	 * places the right one on a random button and sets the angle label.
	 */
	public void btnNewQuestionClick(View view) {
		questionCount++;

		for (int i = 0; i < imageButtons.length; i++)
			imageButtons[i].setEnabled(true);

		btnNewQuestion.setEnabled(false);
		txtFeedback.setText("");
		txtScore.setText("");

		// Math.random() is below 1, so the index lies in 0..17; e.g. 0.99 * 18 gives 17.
		int qn = (int) (Math.random() * table.length);

		double func = Math.random();
		String ans = null;
		// sin and cos each get a 0.35 share and tan the remaining 0.3.
		if (func < 0.35) {
			imageViewFunc.setImageResource(R.drawable.sin);
			ans = table[qn][2];
		} else if (func < 0.7) {
			imageViewFunc.setImageResource(R.drawable.cos);
			ans = table[qn][3];
		} else {
			imageViewFunc.setImageResource(R.drawable.tan);
			ans = table[qn][4];
		}

		// The rejection loops keep redrawing until each wrong choice differs from the answer and
		// from the other wrong choice; val's 13 distinct names let this finish.
		String ans1 = val[(int) (Math.random() * val.length)];
		while (ans1.equals(ans))
			ans1 = val[(int) (Math.random() * val.length)];

		String ans2 = val[(int) (Math.random() * val.length)];
		while (ans2.equals(ans) || ans2.equals(ans1))
			ans2 = val[(int) (Math.random() * val.length)];

		int resId;

		double rr = Math.random();

		// Puts the right answer on button 0, 1 or 2 with roughly equal chance and records that
		// slot in trueAnswer.
		if (rr < 0.333) {
			resId = getResources().getIdentifier(ans, "drawable",
					getPackageName());
			imageButtons[0].setImageResource(resId);
			trueAnswer = 0;

			resId = getResources().getIdentifier(ans1, "drawable",
					getPackageName());
			imageButtons[1].setImageResource(resId);

			resId = getResources().getIdentifier(ans2, "drawable",
					getPackageName());
			imageButtons[2].setImageResource(resId);
		} else if (rr < 0.667) {
			resId = getResources().getIdentifier(ans, "drawable",
					getPackageName());
			imageButtons[1].setImageResource(resId);
			trueAnswer = 1;

			resId = getResources().getIdentifier(ans1, "drawable",
					getPackageName());
			imageButtons[0].setImageResource(resId);

			resId = getResources().getIdentifier(ans2, "drawable",
					getPackageName());
			imageButtons[2].setImageResource(resId);
		} else {
			resId = getResources().getIdentifier(ans, "drawable",
					getPackageName());
			imageButtons[2].setImageResource(resId);
			trueAnswer = 2;

			resId = getResources().getIdentifier(ans1, "drawable",
					getPackageName());
			imageButtons[1].setImageResource(resId);

			resId = getResources().getIdentifier(ans2, "drawable",
					getPackageName());
			imageButtons[0].setImageResource(resId);
		}

		// Any degUnit besides 0 and 1 chooses degrees or radians by a coin flip.
		if (degUnit == 0)
			resId = getResources().getIdentifier(table[qn][0], "drawable",
					getPackageName());
		else if (degUnit == 1)
			resId = getResources().getIdentifier(table[qn][1], "drawable",
					getPackageName());
		else if (Math.random() > 0.5)
			resId = getResources().getIdentifier(table[qn][0], "drawable",
					getPackageName());
		else
			resId = getResources().getIdentifier(table[qn][1], "drawable",
					getPackageName());

		imageViewAngle.setImageResource(resId);

	}

	/**
	 * Disables all answer buttons so the count stops until btnNewQuestion is pressed.
	 */
	void rightAnswer() {
		btnNewQuestion.setEnabled(true);
		for (int i = 0; i < imageButtons.length; i++)
			imageButtons[i].setEnabled(false);

		txtFeedback.setText("Correct!");
	}

	void wrongAnswer(ImageButton ib) {
		// Only the tapped button is disabled, leaving the others open for another try.
		ib.setEnabled(false);
		txtFeedback.setText("Wrong :-(");
	}

	public void btnAnswerClick(View v) {
		// Every tap counts as a try before it is checked, so a correct first tap still adds one.
		tryCount++;
		setScore(questionCount, tryCount);
		switch (v.getId()) {
		case R.id.imageButton1:
			if (trueAnswer == 0)
				rightAnswer();
			else
				wrongAnswer(imageButtons[0]);
			break;
		case R.id.imageButton2:
			if (trueAnswer == 1)
				rightAnswer();
			else
				wrongAnswer(imageButtons[1]);
			break;
		case R.id.imageButton3:
			if (trueAnswer == 2)
				rightAnswer();
			else
				wrongAnswer(imageButtons[2]);
			break;

		}
	}

}
