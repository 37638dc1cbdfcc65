/*
 * Spinner adapter that shows each activity description from a String array in a custom row whose
 * text uses an Open Sans font, both in the closed spinner and in its drop-down list.
 */
package com.talroren.fitmacrofree.old.perfil;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;

public class AdapterListaActividades extends ArrayAdapter<String> {

	private Typeface openSansSemibold;
	private Context context;
	private String[] descripcionActividades;

	public AdapterListaActividades(Context context, int textViewResourceId,
			String[] descripcion) {
		super(context, textViewResourceId, descripcion);
		// Despite its name, the field is loaded from OpenSans-Light.ttf, once per adapter rather
		// than once per row.
		openSansSemibold = Typeface.createFromAsset(context.getAssets(),
				"fonts/OpenSans-Light.ttf");
		this.context = context;
		this.descripcionActividades = descripcion;
	}

	@Override
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		return getCustomView(position, cnvtView, prnt);
	}

	@Override
	public View getView(int pos, View cnvtView, ViewGroup prnt) {
		return getCustomView(pos, cnvtView, prnt);
	}

	/**
	 * Inflates a new row on every call, ignoring convertView, and fills it from
	 * descripcionActividades[position].
	 */
	public View getCustomView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mySpinner = inflater.inflate(R.layout.old_row_actividad, null);
		TextView main_text = (TextView) mySpinner
				.findViewById(R.id.desc_actividad);
		main_text.setTypeface(openSansSemibold);
		main_text.setText(descripcionActividades[position]);
		return mySpinner;
	}
}
