/*
 * Last step of creating a diet profile: the user types a profile name and, with minus and plus
 * buttons, chooses between a single list and two to six named meals. The counter numeroComidas
 * drives activarComidas, which enables the first N meal fields and dims the rest, and save later
 * creates one Meal for each enabled field. On accept, save stores the Profile passed in the intent
 * and an optional refeed Profile, builds and syncs their meals, and then cerrar returns result
 * code 1 with a Refresh flag and closes the screen.
 */
package com.talroren.fitmacrofree.old.perfil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;

import java.util.ArrayList;
import java.util.List;

public class ActivityPerfilListo extends AppCompatActivity {
	Context context;
	Button retroceder, adelantar;
	EditText comida1, comida2, comida3, comida4, comida5, comida6, nombre;
	TextView casiListo, nota, comidas;
	Typeface openSansRegular, openSansLight, openSansBold, openSansExtraBold;
	/**
	 * Counts the chosen meals and is kept between 1 and 6 by the button handlers; 1 means list
	 * mode, in which no meal field is enabled.
	 */
	int numeroComidas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_activity_perfil_listo);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Any exception while styling the title is swallowed, leaving the action bar's default
		// title, so the screen still opens.
		try {
			SpannableString s = new SpannableString(getResources().getString(R.string.crear_perfil));
			s.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			actionBar.setTitle(s);
		} catch (Exception ignored) {
		}
		// Order matters: the click handlers wired in accionesComponentes read the views and the
		// counter that inicializarComponentes assigns.
		inicializarComponentes();
		accionesComponentes();
	}

	public void inicializarComponentes() {
		context = this;
		// Starts in list mode; the label and note set below are the list-mode texts, and the minus
		// button restores them when the count returns to 1.
		numeroComidas = 1;
		openSansLight = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
		openSansBold = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");
		openSansRegular = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
		openSansExtraBold = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-ExtraBold.ttf");
		retroceder = (Button) findViewById(R.id.rest_comida);
		adelantar = (Button) findViewById(R.id.add_comida);
		casiListo = (TextView) findViewById(R.id.casi_listo);
		casiListo.setTypeface(openSansRegular);
		nota = (TextView) findViewById(R.id.nota_comidas);
		nota.setTypeface(openSansLight);
		nota.setText(getResources().getString(R.string.nota_comidas_lista));
		comidas = (TextView) findViewById(R.id.numero_comidas);
		comidas.setTypeface(openSansBold);
		comidas.setText(getResources().getString(R.string.solo_lista));
		nombre = (EditText) findViewById(R.id.nombre_perfil);
		nombre.setTypeface(openSansLight);
		comida1 = (EditText) findViewById(R.id.comida_1);
		comida1.setTypeface(openSansLight);
		comida2 = (EditText) findViewById(R.id.comida_2);
		comida2.setTypeface(openSansLight);
		comida3 = (EditText) findViewById(R.id.comida_3);
		comida3.setTypeface(openSansLight);
		comida4 = (EditText) findViewById(R.id.comida_4);
		comida4.setTypeface(openSansLight);
		comida5 = (EditText) findViewById(R.id.comida_5);
		comida5.setTypeface(openSansLight);
		comida6 = (EditText) findViewById(R.id.comida_6);
		comida6.setTypeface(openSansLight);
		// Must run after all six comida fields are found, since it disables every one of them for
		// the starting count of 1.
		activarComidas(1);
	}

	public void accionesComponentes() {
		retroceder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The minus button stops at 1, so the count never drops below one; e.g. at 3 it
				// becomes 2 and fields 3 to 6 are disabled.
				if (numeroComidas > 1) {
					numeroComidas--;
					comidas.setText("" + numeroComidas);
					activarComidas(numeroComidas);
				}
				// Runs even when the count was already 1, replacing the number shown with the list
				// label and restoring the list note.
				if (numeroComidas == 1) {
					comidas.setText(getResources().getString(R.string.solo_lista));
					nota.setText(getResources().getString(R.string.nota_comidas_lista));
				}
			}
		});
		adelantar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaving list mode (1 to 2) also swaps the note for the meals note; any other
				// step up only updates the number and the fields, and at 6 nothing happens.
				if (numeroComidas < 6 && numeroComidas == 1) {
					numeroComidas++;
					comidas.setText("" + numeroComidas);
					activarComidas(numeroComidas);
					nota.setText(getResources().getString(R.string.nota_comidas));
				} else if (numeroComidas < 6) {
					numeroComidas++;
					comidas.setText("" + numeroComidas);
					activarComidas(numeroComidas);
				}
			}
		});
	}

	/**
	 * Hands the caller result code 1 and a Refresh extra of true, then finishes; the home button
	 * finishes without this result.
	 */
	public void cerrar() {
		Intent data = new Intent();
		data.putExtra("Refresh", true);
		setResult(1, data);
		finish();
	}

	/**
	 * Enables fields 1 to N at full opacity and disables the rest at half opacity; case 1 disables
	 * all six, because list mode has no named meals. Values outside 1 to 6 match no case and leave
	 * the fields unchanged. save relies on isEnabled() matching the count.
	 */
	public void activarComidas(int comidas) {
		switch (comidas) {
		case 1:
			comida1.setEnabled(false);
			comida1.setAlpha(0.5f);
			comida2.setEnabled(false);
			comida2.setAlpha(0.5f);
			comida3.setEnabled(false);
			comida3.setAlpha(0.5f);
			comida4.setEnabled(false);
			comida4.setAlpha(0.5f);
			comida5.setEnabled(false);
			comida5.setAlpha(0.5f);
			comida6.setEnabled(false);
			comida6.setAlpha(0.5f);
			break;
		case 2:
			comida1.setEnabled(true);
			comida1.setAlpha(1f);
			comida2.setEnabled(true);
			comida2.setAlpha(1f);
			comida3.setEnabled(false);
			comida3.setAlpha(0.5f);
			comida4.setEnabled(false);
			comida4.setAlpha(0.5f);
			comida5.setEnabled(false);
			comida5.setAlpha(0.5f);
			comida6.setEnabled(false);
			comida6.setAlpha(0.5f);
			break;
		case 3:
			comida1.setEnabled(true);
			comida1.setAlpha(1f);
			comida2.setEnabled(true);
			comida2.setAlpha(1f);
			comida3.setEnabled(true);
			comida3.setAlpha(1f);
			comida4.setEnabled(false);
			comida4.setAlpha(0.5f);
			comida5.setEnabled(false);
			comida5.setAlpha(0.5f);
			comida6.setEnabled(false);
			comida6.setAlpha(0.5f);
			break;
		case 4:
			comida1.setEnabled(true);
			comida1.setAlpha(1f);
			comida2.setEnabled(true);
			comida2.setAlpha(1f);
			comida3.setEnabled(true);
			comida3.setAlpha(1f);
			comida4.setEnabled(true);
			comida4.setAlpha(1f);
			comida5.setEnabled(false);
			comida5.setAlpha(0.5f);
			comida6.setEnabled(false);
			comida6.setAlpha(0.5f);
			break;
		case 5:
			comida1.setEnabled(true);
			comida1.setAlpha(1f);
			comida2.setEnabled(true);
			comida2.setAlpha(1f);
			comida3.setEnabled(true);
			comida3.setAlpha(1f);
			comida4.setEnabled(true);
			comida4.setAlpha(1f);
			comida5.setEnabled(true);
			comida5.setAlpha(1f);
			comida6.setEnabled(false);
			comida6.setAlpha(0.5f);
			break;
		case 6:
			comida1.setEnabled(true);
			comida1.setAlpha(1f);
			comida2.setEnabled(true);
			comida2.setAlpha(1f);
			comida3.setEnabled(true);
			comida3.setAlpha(1f);
			comida4.setEnabled(true);
			comida4.setAlpha(1f);
			comida5.setEnabled(true);
			comida5.setAlpha(1f);
			comida6.setEnabled(true);
			comida6.setAlpha(1f);
			break;
		}
	}

	/**
	 * Calls saveOnlySync on the profile and then Sync.init with the given context, in that order.
	 */
	public void syncDataProfile(Profile profile, Context context) {
		profile.saveOnlySync();
		Sync.init(context);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inf = getMenuInflater();
		// Inflates the menu that holds the accept item handled in onOptionsItemSelected.
		inf.inflate(R.menu.activity_done, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up navigation finishes without cerrar, so no result or Refresh extra is set and nothing
		// is saved.
		case android.R.id.home:
			finish();
			return true;
		case R.id.item_accept:
			//Creamos el perfil con las comidas
			save();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

    public void save(){
		// An empty name stops the save with a toast and keeps the screen open; a name made only of
		// spaces passes this check.
		if (nombre.getText().toString().isEmpty()) {
			Toast.makeText(context, context.getResources().getString(R.string.ingrese_nombre), Toast.LENGTH_LONG).show();
		} else {
			// Both arrive as Serializable intent extras: PROFILE must be present because it is
			// used without a null check, while REFEED may be missing and is checked below.
			Profile profileRefeed = (Profile) getIntent().getExtras().getSerializable("REFEED");
			Profile profile = (Profile) getIntent().getExtras().getSerializable("PROFILE");

			// The profile is saved before any meal is built because each Meal takes
			// profile.getId(); it is also disabled here, marked not deleted and given no parent.
			profile.setContext(this);
			profile.setDesProfile(nombre.getText().toString());
			profile.disabled();
			profile.setDeleted(0);
			profile.setParent(0);
			profile.setIdBeforeParent(0);
			profile.save(false);

			List<Meal> listMeals = new ArrayList<>();
			// List mode saves a single meal labelled with the list string; otherwise one meal is
			// made for each enabled field, e.g. a count of 3 gives meals from comida1 to comida3.
			if (numeroComidas == 1) {
				Meal m = new Meal(this);
				m.setIdProfile(profile.getId());
				m.setDesMeal(getString(R.string.list));
				m.save();
				listMeals.add(m);
			} else {
				if (comida1.isEnabled()) {
					Meal m = new Meal(this);
					m.setIdProfile(profile.getId());
					// A blank field falls back to the meal string plus its position, e.g. an empty
					// second field gives that string followed by " 2".
					m.setDesMeal(comida1.getText().toString().isEmpty() ? (getString(R.string.meal) + " 1") : comida1.getText().toString());
					m.save();
					listMeals.add(m);
				}

				if (comida2.isEnabled()) {
					Meal m = new Meal(this);
					m.setIdProfile(profile.getId());
					m.setDesMeal(comida2.getText().toString().isEmpty() ? (getString(R.string.meal) + " 2") : comida2.getText().toString());
					m.save();
					listMeals.add(m);
				}

				if (comida3.isEnabled()) {
					Meal m = new Meal(this);
					m.setIdProfile(profile.getId());
					m.setDesMeal(comida3.getText().toString().isEmpty() ? (getString(R.string.meal) + " 3") : comida3.getText().toString());
					m.save();
					listMeals.add(m);
				}

				if (comida4.isEnabled()) {
					Meal m = new Meal(this);
					m.setIdProfile(profile.getId());
					m.setDesMeal(comida4.getText().toString().isEmpty() ? (getString(R.string.meal) + " 4") : comida4.getText().toString());
					m.save();
					listMeals.add(m);
				}

				if (comida5.isEnabled()) {
					Meal m = new Meal(this);
					m.setIdProfile(profile.getId());
					m.setDesMeal(comida5.getText().toString().isEmpty() ? (getString(R.string.meal) + " 5") : comida5.getText().toString());
					m.save();
					listMeals.add(m);
				}

				if (comida6.isEnabled()) {
					Meal m = new Meal(this);
					m.setIdProfile(profile.getId());
					m.setDesMeal(comida6.getText().toString().isEmpty() ? (getString(R.string.meal) + " 6") : comida6.getText().toString());
					m.save();
					listMeals.add(m);
				}
			}
			// The list is attached only after every meal has been saved, and then the profile is
			// synced.
			profile.setProfileMeals(listMeals);

			syncDataProfile(profile, this);

			//Verifico si tengo perfil de realimentación
			if (profileRefeed != null) {
				// The refeed copy is named with the same text plus the lowercased realimentacion
				// string, e.g. the name "Cut" gives "Cut " followed by that word; unlike the main
				// profile, it is not disabled and its deleted flag is not set here.
				profileRefeed.setDesProfile(nombre.getText().toString() + " " + getResources().getString(R.string.realimentacion).toLowerCase());
				profileRefeed.setContext(this);
				profileRefeed.setParent(0);
				profileRefeed.setIdBeforeParent(0);
				profileRefeed.save(false);

				// Repeats the same meal layout and names for the refeed profile, linked by its own
				// id, so both profiles end up with matching meals.
				List<Meal> listMealsReefeed = new ArrayList<>();
				if (numeroComidas == 1) {
					Meal m = new Meal(this);
					m.setIdProfile(profileRefeed.getId());
					m.setDesMeal(getString(R.string.list));
					m.save();
					listMealsReefeed.add(m);
				} else {
					if (comida1.isEnabled()) {
						Meal m = new Meal(this);
						m.setIdProfile(profileRefeed.getId());
						m.setDesMeal(comida1.getText().toString().isEmpty() ? (getString(R.string.meal) + " 1") : comida1.getText().toString());
						m.save();
						listMealsReefeed.add(m);
					}

					if (comida2.isEnabled()) {
						Meal m = new Meal(this);
						m.setIdProfile(profileRefeed.getId());
						m.setDesMeal(comida2.getText().toString().isEmpty() ? (getString(R.string.meal) + " 2") : comida2.getText().toString());
						m.save();
						listMealsReefeed.add(m);
					}

					if (comida3.isEnabled()) {
						Meal m = new Meal(this);
						m.setIdProfile(profileRefeed.getId());
						m.setDesMeal(comida3.getText().toString().isEmpty() ? (getString(R.string.meal) + " 3") : comida3.getText().toString());
						m.save();
						listMealsReefeed.add(m);
					}

					if (comida4.isEnabled()) {
						Meal m = new Meal(this);
						m.setIdProfile(profileRefeed.getId());
						m.setDesMeal(comida4.getText().toString().isEmpty() ? (getString(R.string.meal) + " 4") : comida4.getText().toString());
						m.save();
						listMealsReefeed.add(m);
					}

					if (comida5.isEnabled()) {
						Meal m = new Meal(this);
						m.setIdProfile(profileRefeed.getId());
						m.setDesMeal(comida5.getText().toString().isEmpty() ? (getString(R.string.meal) + " 5") : comida5.getText().toString());
						m.save();
						listMealsReefeed.add(m);
					}

					if (comida6.isEnabled()) {
						Meal m = new Meal(this);
						m.setIdProfile(profileRefeed.getId());
						m.setDesMeal(comida6.getText().toString().isEmpty() ? (getString(R.string.meal) + " 6") : comida6.getText().toString());
						m.save();
						listMealsReefeed.add(m);
					}
				}
				profileRefeed.setProfileMeals(listMealsReefeed);

				syncDataProfile(profileRefeed, this);
			}
			// Reached only when the name was not empty, after the main profile and any refeed
			// profile have been saved and synced.
			cerrar();
		}
	}
}
