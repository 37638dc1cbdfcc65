/*
 * Keeps a nutrition diary in SQLite: a food catalogue with nutrients per reference amount, diary
 * entries per date and meal, daily weight and calorie records, profiles with macro targets and
 * meal names, a settings row, recipe ingredients and per-profile diet plans. Each public method
 * opens the database through the helper, runs one query or write, copies cursor rows into the
 * model classes and closes the database again, so no connection or cursor outlives a call.
 * Nutrient totals are derived in SQL as stored value divided by CANTIDAD times the logged PORCION.
 * Daily records are kept unique per FECHA only because each setDatos variant calls getExistenDatos
 * before choosing update or insert. Foods and profiles that are still referenced are flagged
 * rather than removed.
 */
package com.talroren.fitmacrofree.old;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talroren.fitmacrofree.old.models.Alimento;
import com.talroren.fitmacrofree.old.models.Datos;
import com.talroren.fitmacrofree.old.models.DatosDelDia;
import com.talroren.fitmacrofree.old.models.Entrada;
import com.talroren.fitmacrofree.old.models.EntradaAux;
import com.talroren.fitmacrofree.old.models.Ingrediente;
import com.talroren.fitmacrofree.old.models.Marca;
import com.talroren.fitmacrofree.old.models.Perfil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, which opens the file lazily on the first getReadableDatabase or
 * getWritableDatabase call and hands back a cached instance; because every method here closes that
 * instance, the next call reopens it.
 */
public class BaseDeDatos extends SQLiteOpenHelper {
    /**
     * Public, so the database file name can be reached from outside this class; it is also the
     * name passed to the helper constructor.
     */
    public static final String NOMBRE_BASEDATOS = "BDA2.db";
    private static final int VERSION_BASEDATOS = 6;
    /**
     * Rebuilt on every numeroDecimal call rather than shared, so its state never carries between
     * calls.
     */
    private DecimalFormat formato;
    private Context context;

    /**
     * One row per day: weight, calorie total, the profile in force, free notes and the weight
     * unit. There is no key on FECHA, so the one-row-per-date rule is kept only by the upsert
     * logic in the setDatos variants.
     */
    private static final String TABLA_DATOS = "CREATE TABLE DATOS (PESO FLOAT NOT NULL, " +
            "FECHA DATE NOT NULL, " +
            "CALORIAS FLOAT NOT NULL," +
            "ID_PERFIL INTEGER NOT NULL, " +
            "NOTAS TEXT NULL, " +
            "UNIDAD TEXT NULL )";

    /**
     * Settings table read as a single row: every getter takes the first row returned and falls
     * back to a default when the table is empty.
     */
    private static final String TABLA_CONFIGURACION = "CREATE TABLE CONFIGURACION(ID_PERFIL INTEGER," +
            " UNIDAD TEXT NULL," +
            " ANUNCIOS BOOLEAN," +
            " SYNC BOOLEAN, " +
            "FECHA_BACKUP TEXT)";

    /**
     * Meal names for a profile, up to six slots C1 to C6; empty slots are stored as NULL and
     * trimmed by getComidasPerfil.
     */
    private static final String TABLA_COMIDAS = "CREATE TABLE COMIDAS (ID_PERFIL INTEGER NOT NULL, " +
            "C1 TEXT NULL, " +
            " C2 TEXT NULL, " +
            "C3 TEXT NULL, " +
            "C4 TEXT NULL, " +
            "C5 TEXT NULL, " +
            "C6 TEXT NULL)";

    /**
     * Same columns, in the same order, as PERFILES below.
     */
    private static final String TABLA_PERFILES_AUX = "CREATE TABLE PERFILES_AUX (_id INTEGER PRIMARY KEY, " +
            "NOMBRE TEXT NOT NULL, " +
            "OBJETIVO TEXT NOT NULL, " +
            "PROTEINAS FLOAT NOT NULL, " +
            "GRASAS FLOAT NOT NULL, " +
            "CARBOS FLOAT NOT NULL, " +
            "FIBRA FLOAT NOT NULL, " +
            "COMIDAS INTEGER NOT NULL, " +
            "CALORIAS FLOAT NOT NULL)";

    /**
     * Profile targets; column order matters less here because readers name their columns
     * explicitly.
     */
    private static final String TABLA_PERFILES = "CREATE TABLE PERFILES (_id INTEGER PRIMARY KEY, " +
            "NOMBRE TEXT NOT NULL, " +
            "OBJETIVO TEXT NOT NULL, " +
            "PROTEINAS FLOAT NOT NULL, " +
            "GRASAS FLOAT NOT NULL, " +
            "CARBOS FLOAT NOT NULL, " +
            "FIBRA FLOAT NOT NULL, " +
            "COMIDAS INTEGER NOT NULL, " +
            "CALORIAS FLOAT NOT NULL)";

    /**
     * Diary entries: COMIDA holds the meal name as text, PORCION the amount eaten in the food's
     * unit, and ID_ALIMENTO the ALIMENTOS._id it refers to, with no foreign-key constraint
     * declared.
     */
    private static final String TABLA_ENTRADAS = "CREATE TABLE ENTRADAS (_id INTEGER PRIMARY KEY, " +
            "FECHA DATE NOT NULL, " +
            "COMIDA TEXT NOT NULL, " +
            "PORCION FLOAT NOT NULL, " +
            "ID_ALIMENTO INTEGER NOT NULL)";

    /**
     * Nutrients are stored for CANTIDAD units of UNIDAD. Several queries use SELECT * and read by
     * position, so this order is relied on: 0 _id, 1 NOMBRE, 5 COMENTARIO, 6 TIPO, 7 CANTIDAD, 8
     * UNIDAD, 9 CALORIAS, 10 GRASA, 11 MONO, 12 SATURADA, 13 POLI, 14 CARBOS, 15 FIBRA, 16 AZUCAR,
     * 17 PROTEINA, 18 SODIO, 19 MARCA. Inserting a column anywhere but the end would shift those
     * reads.
     */
    private static final String TABLA_ALIMENTOS = "CREATE TABLE ALIMENTOS (" +
            "_id INTEGER PRIMARY KEY, " +
            "NOMBRE TEXT NOT NULL, " +
            "ELIMINADO BOOLEAN NOT NULL, " +
            "SISTEMA BOOLEAN NOT NULL, " +
            "CODIGO_BARRAS TEXT NULL, " +
            "COMENTARIO TEXT NULL, " +
            "TIPO TEXT NULL, " +
            "CANTIDAD FLOAT NOT NULL, " +
            "UNIDAD TEXT NOT NULL, " +
            "CALORIAS FLOAT NOT NULL, " +
            "GRASA FLOAT NOT NULL, " +
            "MONO FLOAT NOT NULL, " +
            " SATURADA FLOAT NOT NULL, " +
            "POLI FLOAT NOT NULL, " +
            "CARBOS FLOAT NOT NULL, " +
            "FIBRA FLOAT NOT NULL, " +
            "AZUCAR FLOAT NOT NULL, " +
            "PROTEINA FLOAT NOT NULL, " +
            "SODIO FLOAT NOT NULL, " +
            "MARCA TEXT NULL)";

    /**
     * Six optional time texts, one per meal slot, matching the six meal names in COMIDAS.
     */
    private static final String TABLA_ALARMA = "CREATE TABLE ALARMA (HORAC1 TEXT NULL, HORAC2 TEXT NULL, HORAC3 TEXT NULL," +
            "HORAC4 TEXT NULL, HORAC5 TEXT NULL, HORAC6 TEXT NULL)";

    /**
     * Links a recipe, itself a row in ALIMENTOS, through ID_RECETA to each component food and the
     * portion used.
     */
    private static final String TABLA_INGREDIENTES = "CREATE TABLE INGREDIENTES (ID_ALIMENTO INTEGER NOT NULL, ID_RECETA INTEGER NOT NULL, PORCION FLOAT NOT NULL)";
    /**
     * Planned foods per profile; unlike ENTRADAS, the meal is an integer index rather than a name.
     */
    private static final String TABLA_DIETAS = "CREATE TABLE DIETAS (ID_ALIMENTO INTEGER NOT NULL, ID_PERFIL INTEGER NOT NULL, PORCION FLOAT NOT NULL, COMIDA INTEGER NOT NULL)";

    /**
     * The version is passed to the helper, which compares it with the version stored in the file
     * when it first opens the database.
     */
    public BaseDeDatos(Context context) {
        super(context, NOMBRE_BASEDATOS, null, VERSION_BASEDATOS);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    /**
     * Formats with at most one decimal and no grouping, then swaps a comma for a dot because the
     * default locale may use a comma separator and callers feed the result to Float.parseFloat.
     * DecimalFormat rounds half-even by default: 72.46 gives "72.5", 3.0 gives "3", 1234.56 gives
     * "1234.6".
     */
    public String numeroDecimal(double n) {
        formato = new DecimalFormat("#.#");
        return formato.format(n).replace(',', '.');
    }

    /**
     * Returns a Datos object even when no row matches; its fields are then whatever the Datos
     * constructor leaves. When several rows share the date, the loop overwrites the fields each
     * time, so the last row read wins.
     */
    public Datos getDatos(String fecha) {
        SQLiteDatabase mDatos = getReadableDatabase();
        Datos aux = new Datos();
        String query = "SELECT PESO,CALORIAS,FECHA,ID_PERFIL,NOTAS,UNIDAD FROM DATOS WHERE FECHA = ?";
        Cursor mCursor = mDatos.rawQuery(query, new String[]{fecha});
        // The positional reads follow the SELECT list order, not the table order, which is why
        // calories come from index 1 and weight from index 0.
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                aux.setCalorias(mCursor.getDouble(1));
                aux.setPeso(mCursor.getDouble(0));
                aux.setFecha(mCursor.getString(2));
                aux.setIdPerfil(mCursor.getInt(3));
                aux.setNotas(mCursor.getString(4));
                aux.setUnidad(mCursor.getString(5));
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Builds a six-slot array from the profile's COMIDAS row; if more than one row exists for the
     * id, the last one read overwrites the earlier ones.
     */
    public String[] getComidasPerfil(int id) {
        String comidas[] = new String[6];
        SQLiteDatabase mDatos = getReadableDatabase();
        String mCampos[] = {"ID_PERFIL", "C1", "C2", "C3", "C4", "C5", "C6"};
        Cursor mCursor = mDatos.query("COMIDAS", mCampos, "ID_PERFIL = " + id, null, null, null, null, null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                comidas[0] = mCursor.getString(1);
                comidas[1] = mCursor.getString(2);
                comidas[2] = mCursor.getString(3);
                comidas[3] = mCursor.getString(4);
                comidas[4] = mCursor.getString(5);
                comidas[5] = mCursor.getString(6);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();

        // Counts non-null slots and then copies that many from the front, so names are expected to
        // fill C1 onward without gaps. With C1 to C3 set and the rest NULL, cont is 3 and the
        // result holds those three names. With C1 and C3 set and C2 NULL, cont is 2 and the result
        // is C1 followed by null.
        int cont = 0;
        for (int i = 0; i < comidas.length; i++) {
            if (comidas[i] != null) {
                cont++;
            }
        }
        String[] res = new String[cont];
        for (int i = 0; i < res.length; i++) {
            res[i] = comidas[i];
        }
        return res;
    }

    /**
     * Inserts a settings row holding only the profile id; the other columns stay NULL. The readers
     * use only the first row, so a second insert adds a row they do not pick up, whereas
     * updateConfiguracion changes the existing one.
     */
    public void setConfiguracionPerfil(int id) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            ContentValues values = new ContentValues();
            values.put("ID_PERFIL", id);
            mDatos.insert("CONFIGURACION", null, values);
            mDatos.close();
        }
    }

    /**
     * Returns ID_PERFIL from the first settings row, or -1 when the table is empty. It runs the
     * same query and gives the same result as getConfiguracion.
     */
    public int getConfiguracionPerfil() {
        SQLiteDatabase mDatos = getReadableDatabase();
        String mCampos[] = {"ID_PERFIL"};
        Cursor mCursor = mDatos.query("CONFIGURACION", mCampos, null, null, null, null, null, null);
        int aux = -1;
        if (mCursor.getCount() > 0) {
            if (mCursor != null) {
                mCursor.moveToFirst();
            }
            aux = mCursor.getInt(0);
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Lists the entries of one meal on one date, each carrying nutrients scaled to the portion
     * eaten. Example: a food stored as 100 g with 20 g protein, logged with PORCION 150, gives (20
     * / 100) * 150 = 30 g. The FLOAT columns have REAL affinity, so the division stays fractional
     * even when whole numbers were stored. A CANTIDAD of 0 makes SQLite return NULL for the
     * quotient.
     */
    public List<Entrada> listaAlimentosEntradas(String comida, String fecha) {
        SQLiteDatabase mDatos = getReadableDatabase();
        // A NULL brand is replaced in SQL by a fixed label, so the model never receives a null
        // MARCA. The unqualified COMIDA in the WHERE clause resolves to ENTRADAS.COMIDA because
        // ALIMENTOS has no such column.
        String query = "SELECT ENTRADAS._id AS ENTRADA," +
                "ALIMENTOS._id AS ALIMENTO," +
                "ALIMENTOS.NOMBRE," +
                "CASE WHEN ALIMENTOS.MARCA IS NULL THEN 'Talroren' ELSE ALIMENTOS.MARCA " +
                "END AS MARCA," +
                "ALIMENTOS.UNIDAD," +
                "ENTRADAS.PORCION," +
                "((ALIMENTOS.PROTEINA/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION) AS PROTEINA," +
                "((ALIMENTOS.GRASA/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION) AS GRASAS," +
                "((ALIMENTOS.CARBOS/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION) AS CARBS," +
                "((ALIMENTOS.FIBRA/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION) AS FIBRA," +
                "((ALIMENTOS.CALORIAS/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION) AS CALORIAS "
                + "FROM ALIMENTOS "
                + "INNER JOIN ENTRADAS "
                + "ON ALIMENTOS._id = ENTRADAS.ID_ALIMENTO "
                + "WHERE ENTRADAS.FECHA = ? AND COMIDA = ?;";
        List<Entrada> aux = new ArrayList<Entrada>();
        // Parameters bind in order: the date first, then the meal name, matching the two
        // placeholders.
        Cursor mCursor = mDatos.rawQuery(query, new String[]{String.valueOf(fecha), String.valueOf(comida)});
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                Entrada a = new Entrada();
                a.setEntrada(mCursor.getInt(0));
                a.setAlimento(mCursor.getInt(1));
                a.setNombre(mCursor.getString(2));
                a.setMarca(mCursor.getString(3));
                a.setUnidad(mCursor.getString(4));
                // The entry's cantidad is the portion eaten, not the food's reference amount.
                a.setCantidad(mCursor.getFloat(5));
                a.setProteina(mCursor.getFloat(6));
                a.setGrasas(mCursor.getFloat(7));
                a.setCarbos(mCursor.getFloat(8));
                a.setFibra(mCursor.getFloat(9));
                a.setCalorias(mCursor.getFloat(10));
                aux.add(a);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Reads ENTRADAS by position in table order (_id, FECHA, COMIDA, PORCION, ID_ALIMENTO) and
     * returns at most 100 rows. Dates are stored as text, so the descending order is chronological
     * only when the date format sorts lexically, for example year-month-day.
     */
    public List<EntradaAux> listaAlimentosEntradasTodas() {
        SQLiteDatabase mDatos = getReadableDatabase();
        String query = "SELECT * FROM ENTRADAS ORDER BY FECHA DESC LIMIT 100";
        List<EntradaAux> aux = new ArrayList<EntradaAux>();
        Cursor mCursor = mDatos.rawQuery(query, null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                EntradaAux a = new EntradaAux();
                a.setIdEntrada(mCursor.getInt(0));
                a.setFecha(mCursor.getString(1));
                a.setComida(mCursor.getString(2));
                a.setPorcion(mCursor.getFloat(3));
                a.setIdAlimento(mCursor.getInt(4));
                aux.add(a);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Sums the day's macros across all meals. Calories are rebuilt from the rounded gram totals at
     * 4, 9 and 4 kcal per gram rather than taken from the stored CALORIAS column, and fiber adds
     * nothing to them. Example: protein 100.0, fat 50.0 and carbs 200.0 give 400 + 450 + 800 =
     * 1650.0. An aggregate without GROUP BY always yields exactly one row, so the loop body runs
     * once; with no entries the sums are NULL.
     */
    public float[] obtenerMacrosDia(String fecha) {
        SQLiteDatabase mDatos = getReadableDatabase();
        String query = "SELECT ROUND(SUM((ALIMENTOS.PROTEINA/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION), 1) AS PROTEINA,"
                + "ROUND(SUM((ALIMENTOS.GRASA/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION),1) AS GRASAS,"
                + "ROUND(SUM((ALIMENTOS.CARBOS/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION),1) AS CARBS,"
                + "ROUND(SUM((ALIMENTOS.FIBRA/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION),1) AS FIBRA,"
                + "ROUND((ROUND(SUM((ALIMENTOS.PROTEINA/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION), 1) * 4) "
                + "+ (ROUND(SUM((ALIMENTOS.GRASA/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION), 1) * 9) "
                + "+ (ROUND(SUM((ALIMENTOS.CARBOS/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION), 1) * 4),1) AS CALORIAS "
                + "FROM ALIMENTOS "
                + "INNER JOIN ENTRADAS ON ALIMENTOS._id = ENTRADAS.ID_ALIMENTO "
                + "WHERE ENTRADAS.FECHA = ?;";
        // Slot order is protein, fat, carbs, fiber, calories; callers index into it by these
        // positions.
        float auxi[] = new float[5];
        Cursor mCursor = mDatos.rawQuery(query, new String[]{fecha});
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                // Round-trips each value through numeroDecimal so the float carries one decimal,
                // for example 12.34 becomes "12.3" and then 12.3f.
                auxi[0] = Float.parseFloat(numeroDecimal(mCursor.getFloat(0)));
                auxi[1] = Float.parseFloat(numeroDecimal(mCursor.getFloat(1)));
                auxi[2] = Float.parseFloat(numeroDecimal(mCursor.getFloat(2)));
                auxi[3] = Float.parseFloat(numeroDecimal(mCursor.getFloat(3)));
                auxi[4] = Float.parseFloat(numeroDecimal(mCursor.getFloat(4)));
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return auxi;
    }

    /**
     * Returns every food whose TIPO is not one of the recipe labels, with ELIMINADO read back so
     * callers can tell flagged foods apart. LIKE folds case only for ASCII letters, so the
     * Cyrillic label needs both spellings in the filter. A NULL TIPO makes each NOT LIKE evaluate
     * to NULL, so such rows are left out.
     */
    public List<Alimento> getListadoAlimentos(String filtro) {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<Alimento> aux = new ArrayList<Alimento>();
        filtro.toLowerCase();
        // RECETA is computed with IN, which is exact and case-sensitive, unlike the LIKE tests in
        // the WHERE clause.
        String mColumnas[] = {"_id", "MARCA", "NOMBRE", "TIPO", "CANTIDAD", "UNIDAD",
                "CALORIAS", "GRASA", "MONO", "SATURADA", "POLI", "CARBOS", "FIBRA", "AZUCAR", "PROTEINA",
                "SODIO", "ELIMINADO", "(CASE WHEN TIPO IN ('Receta','Recipe','Przepis','Рецепт') THEN 1 ELSE 0 END) as RECETA"};
        Cursor mCursor = mDatos.query("ALIMENTOS",
                mColumnas,
                "(((TIPO NOT LIKE 'Receta' AND TIPO NOT LIKE 'Recipe')" +
                        " AND TIPO NOT LIKE 'Przepis') AND TIPO NOT LIKE 'Рецепт' AND TIPO NOT LIKE 'РЕЦЕПТ')",
                null, null, null, null, null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                Alimento m = new Alimento();
                m.setId(mCursor.getInt(0));
                m.setMarca(mCursor.getString(1));
                m.setNombre(mCursor.getString(2));
                m.setTipo(mCursor.getString(3));
                m.setCantidad(mCursor.getDouble(4));
                m.setUnidad(mCursor.getString(5));
                m.setGrasas(mCursor.getDouble(7));
                m.setMono(mCursor.getDouble(8));
                m.setSaturada(mCursor.getDouble(9));
                m.setPoli(mCursor.getDouble(10));
                m.setCarbos(mCursor.getDouble(11));
                m.setFibra(mCursor.getDouble(12));
                m.setAzucar(mCursor.getDouble(13));
                m.setProteina(mCursor.getDouble(14));
                m.setSodio(mCursor.getDouble(15));
                m.setEliminado(mCursor.getInt(16));
                m.setReceta(mCursor.getInt(17));
                aux.add(m);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Looks foods up by barcode. The argument is bound to LIKE without added wildcards, so it must
     * match the whole stored code, case-insensitively for ASCII, unless the caller includes % or _
     * itself. Flagged foods are skipped because deleteAlimento sets ELIMINADO to 1.
     */
    public List<Alimento> getListadoAlimentosBarras(String filtro) {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<Alimento> aux = new ArrayList<Alimento>();
        String mColumnas[] = {"_id", "MARCA", "NOMBRE", "TIPO", "CANTIDAD", "UNIDAD",
                "CALORIAS", "GRASA", "MONO", "SATURADA", "POLI", "CARBOS", "FIBRA", "AZUCAR", "PROTEINA",
                "SODIO", "ELIMINADO"};
        Cursor mCursor = mDatos.query("ALIMENTOS",
                mColumnas, "CODIGO_BARRAS LIKE ? AND ELIMINADO != 1", new String[]{String.valueOf(filtro)},
                null, null, null, null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                Alimento m = new Alimento();
                m.setId(mCursor.getInt(0));
                m.setMarca(mCursor.getString(1));
                m.setNombre(mCursor.getString(2));
                m.setTipo(mCursor.getString(3));
                m.setCantidad(mCursor.getDouble(4));
                m.setUnidad(mCursor.getString(5));
                m.setGrasas(mCursor.getDouble(7));
                m.setMono(mCursor.getDouble(8));
                m.setSaturada(mCursor.getDouble(9));
                m.setPoli(mCursor.getDouble(10));
                m.setCarbos(mCursor.getDouble(11));
                m.setFibra(mCursor.getDouble(12));
                m.setAzucar(mCursor.getDouble(13));
                m.setProteina(mCursor.getDouble(14));
                m.setSodio(mCursor.getDouble(15));
                aux.add(m);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Returns foods that appear in the diary, most-logged first, filtered by a name substring.
     * REPETIDO counts the joined entry rows per name: a food logged five times ranks above one
     * logged three times. The ELIMINADO test accepts both the integer 0 and the text FALSE.
     */
    public List<Alimento> getListadoFavoritos(String filtro) {
        SQLiteDatabase mDatos = getReadableDatabase();
        String query = "SELECT ALIMENTOS._id,ALIMENTOS.NOMBRE,ALIMENTOS.ELIMINADO,ALIMENTOS.SISTEMA,ALIMENTOS" +
                ".CODIGO_BARRAS,ALIMENTOS.COMENTARIO,ALIMENTOS.TIPO,ALIMENTOS.CANTIDAD,ALIMENTOS.UNIDAD,ALIMENTOS" +
                ".CALORIAS,ALIMENTOS.GRASA,ALIMENTOS.MONO,ALIMENTOS.SATURADA,ALIMENTOS.POLI,ALIMENTOS.CARBOS," +
                "ALIMENTOS.FIBRA,ALIMENTOS.AZUCAR,ALIMENTOS.PROTEINA,ALIMENTOS.SODIO,ALIMENTOS.MARCA,COUNT" +
                "(ALIMENTOS.NOMBRE) AS REPETIDO,"
                + "ENTRADAS.ID_ALIMENTO "
                + "FROM ALIMENTOS,ENTRADAS "
                + "WHERE (ALIMENTOS._id == ENTRADAS.ID_ALIMENTO AND ( ELIMINADO == 0 OR ELIMINADO == 'FALSE' ))"
                + " AND ALIMENTOS.NOMBRE LIKE ? " +
                " GROUP BY ALIMENTOS.NOMBRE ORDER BY REPETIDO DESC";
        // The filter is wrapped in % on both sides, so "oat" matches any name containing it; an
        // empty filter matches every name.
        Cursor mCursor = mDatos.rawQuery(query, new String[]{"%" + filtro + "%"});
        List<Alimento> aux = new ArrayList<Alimento>();
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                Alimento m = new Alimento();
                m.setId(mCursor.getInt(0));
                m.setNombre(mCursor.getString(1));
                m.setTipo(mCursor.getString(6));
                m.setCantidad(mCursor.getDouble(7));
                m.setUnidad(mCursor.getString(8));
                m.setGrasas(mCursor.getDouble(10));
                m.setMono(mCursor.getDouble(11));
                m.setSaturada(mCursor.getDouble(12));
                m.setPoli(mCursor.getDouble(13));
                m.setCarbos(mCursor.getDouble(14));
                m.setFibra(mCursor.getDouble(15));
                m.setAzucar(mCursor.getDouble(16));
                m.setProteina(mCursor.getDouble(17));
                m.setSodio(mCursor.getDouble(18));
                m.setMarca(mCursor.getString(19));
                aux.add(m);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Searches names by substring and adds an extra condition. condicion is pasted into the SQL
     * text as is, so it must be a complete boolean expression over ALIMENTOS columns; only filtro
     * is bound as a parameter. Rows are read by position in table order.
     */
    public List<Alimento> getListadoAlimentosTipo(String filtro, String condicion) {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<Alimento> aux = new ArrayList<Alimento>();
        String query = "SELECT *FROM ALIMENTOS WHERE (NOMBRE LIKE ? AND " + condicion + ") AND ELIMINADO != 1;";
        Cursor mCursor = mDatos.rawQuery(query, new String[]{"%" + filtro + "%"});
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                Alimento m = new Alimento();
                m.setId(mCursor.getInt(0));
                m.setNombre(mCursor.getString(1));
                m.setComentario(mCursor.getString(5));
                m.setTipo(mCursor.getString(6));
                m.setCantidad(mCursor.getDouble(7));
                m.setUnidad(mCursor.getString(8));
                m.setGrasas(mCursor.getDouble(10));
                m.setMono(mCursor.getDouble(11));
                m.setSaturada(mCursor.getDouble(12));
                m.setPoli(mCursor.getDouble(13));
                m.setCarbos(mCursor.getDouble(14));
                m.setFibra(mCursor.getDouble(15));
                m.setAzucar(mCursor.getDouble(16));
                m.setProteina(mCursor.getDouble(17));
                m.setSodio(mCursor.getDouble(18));
                m.setMarca(mCursor.getString(19));
                aux.add(m);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Returns recipes whose name contains filtro. setAlimento stores TIPO in upper case; LIKE
     * still matches the Latin labels because it folds ASCII case, while the Cyrillic label is
     * listed in both cases.
     */
    public List<Alimento> getListadoRecetas(String filtro) {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<Alimento> aux = new ArrayList<Alimento>();
        String query = "SELECT * FROM ALIMENTOS WHERE (((((TIPO LIKE 'Receta' OR TIPO LIKE 'Recipe') OR TIPO LIKE 'Przepis') OR TIPO LIKE 'Рецепт') OR TIPO LIKE 'РЕЦЕПТ') AND NOMBRE LIKE ?) ";
        Cursor mCursor = mDatos.rawQuery(query, new String[]{"%" + filtro + "%"});
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                Alimento m = new Alimento();
                m.setId(mCursor.getInt(0));
                m.setNombre(mCursor.getString(1));
                m.setComentario(mCursor.getString(5));
                m.setTipo(mCursor.getString(6));
                m.setCantidad(mCursor.getDouble(7));
                m.setUnidad(mCursor.getString(8));
                m.setGrasas(mCursor.getDouble(10));
                m.setMono(mCursor.getDouble(11));
                m.setSaturada(mCursor.getDouble(12));
                m.setPoli(mCursor.getDouble(13));
                m.setCarbos(mCursor.getDouble(14));
                m.setFibra(mCursor.getDouble(15));
                m.setAzucar(mCursor.getDouble(16));
                m.setProteina(mCursor.getDouble(17));
                m.setSodio(mCursor.getDouble(18));
                m.setMarca(mCursor.getString(19));
                aux.add(m);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * MAX over the table always returns one row, so the cursor needs no empty check. An INTEGER
     * PRIMARY KEY normally receives max plus one on insert, so right after setAlimento this is the
     * new food's id. On an empty table the value is NULL.
     */
    public int getUltimoAliemnto() {
        SQLiteDatabase mDatos = getReadableDatabase();
        String query = "SELECT MAX(_id) FROM ALIMENTOS";
        int aux = -1;
        Cursor mCursor = mDatos.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
            aux = mCursor.getInt(0);
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Strips apostrophes from the name and writes the stripped name back into the caller's object
     * before inserting. Name, brand, type and unit are stored upper-cased and must be non-null
     * because toUpperCase is called on them; comment and barcode may be null since those columns
     * allow it. insertOrThrow raises an SQLException instead of returning -1 when a constraint
     * fails.
     */
    public void setAlimento(Alimento m) {
        String n = m.getNombre();
        n = n.replace("'", "");
        m.setNombre(n);
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            ContentValues values = new ContentValues();
            values.put("MARCA", m.getMarca().toUpperCase());
            // New foods always start as not flagged and not system entries; ContentValues binds
            // these booleans as 0.
            values.put("ELIMINADO", false);
            values.put("SISTEMA", false);
            values.put("NOMBRE", m.getNombre().toUpperCase());
            values.put("TIPO", m.getTipo().toUpperCase());
            values.put("CANTIDAD", m.getCantidad());
            values.put("UNIDAD", m.getUnidad().toUpperCase());
            values.put("CALORIAS", m.getCalorias());
            values.put("GRASA", m.getGrasas());
            values.put("MONO", m.getMono());
            values.put("SATURADA", m.getSaturada());
            values.put("POLI", m.getPoli());
            values.put("CARBOS", m.getCarbos());
            values.put("FIBRA", m.getFibra());
            values.put("AZUCAR", m.getAzucar());
            values.put("PROTEINA", m.getProteina());
            values.put("SODIO", m.getSodio());
            values.put("COMENTARIO", m.getComentario());
            values.put("CODIGO_BARRAS", m.getCodigo());
            mDatos.insertOrThrow("ALIMENTOS", null, values);
            mDatos.close();
        }
    }

    /**
     * Returns an empty Perfil when the id has no row. CALORIAS is read with getInt, so a stored
     * 2150.7 comes back as 2150.
     */
    public Perfil getPerfil(int id) {
        SQLiteDatabase mDatos = getReadableDatabase();
        String mCampos[] = {"_id", "NOMBRE", "OBJETIVO", "PROTEINAS", "GRASAS", "CARBOS", "FIBRA", "CALORIAS", "COMIDAS"};
        Cursor mCursor = mDatos.query("PERFILES", mCampos, "_id = " + id + "",
                null, null, null, null, null);
        Perfil m = new Perfil();
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                m.setId(mCursor.getInt(0));
                m.setNombre(mCursor.getString(1));
                m.setObjetivo(mCursor.getString(2));
                m.setProteinas(mCursor.getDouble(3));
                m.setGrasas(mCursor.getDouble(4));
                m.setCarbos(mCursor.getDouble(5));
                m.setFibra(mCursor.getDouble(6));
                m.setCalorias(mCursor.getInt(7));
                m.setComidas(mCursor.getInt(8));
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return m;
    }

    /**
     * All four values arrive as strings. The INTEGER and REAL column affinities turn well-formed
     * numeric text such as "12" or "150.5" into numbers on storage. insert returns -1 on failure
     * instead of throwing.
     */
    public void setAlimentoEntrada(String fecha, String comida, String idalimento, String cantidad) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            ContentValues values = new ContentValues();
            values.put("FECHA", fecha);
            values.put("COMIDA", comida);
            values.put("PORCION", cantidad);
            values.put("ID_ALIMENTO", idalimento);
            mDatos.insert("ENTRADAS", null, values);
            mDatos.close();
        }
    }

    /**
     * Both the date and the entry id must match; a correct id with a different date deletes
     * nothing.
     */
    public void deleteAlimentoEntrada(String fecha, int id) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            mDatos.delete("ENTRADAS", "FECHA = ? AND _id=" + id, new String[]{fecha});
            mDatos.close();
        }
    }

    /**
     * Upserts the day's calorie total. An existing row keeps its weight, notes and profile. A new
     * row gets weight 0, which keeps it out of the weight series that filter on PESO > 0, and
     * takes the profile from the first settings row. The date is matched with LIKE, so % or _ in
     * it would act as wildcards.
     */
    public void setDatos(String fecha, double caloriasTotales) {
        int idPerfil = getConfiguracion();
        if (getExistenDatos(fecha)) {
            SQLiteDatabase mDatos = getWritableDatabase();
            if (mDatos != null) {
                ContentValues valores = new ContentValues();
                valores.put("FECHA", fecha);
                valores.put("CALORIAS", caloriasTotales);
                mDatos.update("DATOS", valores, "FECHA LIKE ?", new String[]{fecha});
                mDatos.close();
            }
        } else {
            SQLiteDatabase mDatos = getWritableDatabase();
            if (mDatos != null) {
                ContentValues valores = new ContentValues();
                valores.put("PESO", 0);
                valores.put("FECHA", fecha);
                valores.put("CALORIAS", caloriasTotales);
                valores.put("ID_PERFIL", idPerfil);
                valores.put("NOTAS", "");
                valores.put("UNIDAD", "");
                mDatos.insertOrThrow("DATOS", null, valores);
                mDatos.close();
            }
        }
    }

    /**
     * Same upsert, but the profile id is supplied and is also written on update. The insert leaves
     * NOTAS and UNIDAD NULL, and failures return -1 rather than throwing.
     */
    public void setDatos(String fecha, double caloriasTotales, int idPerfil) {
        if (getExistenDatos(fecha)) {
            SQLiteDatabase mDatos = getWritableDatabase();
            if (mDatos != null) {
                ContentValues valores = new ContentValues();
                valores.put("FECHA", fecha);
                valores.put("CALORIAS", caloriasTotales);
                valores.put("ID_PERFIL", idPerfil);
                mDatos.update("DATOS", valores, "FECHA LIKE ?", new String[]{fecha});
                mDatos.close();
            }
        } else {
            SQLiteDatabase mDatos = getWritableDatabase();
            if (mDatos != null) {
                ContentValues valores = new ContentValues();
                valores.put("PESO", 0);
                valores.put("FECHA", fecha);
                valores.put("CALORIAS", caloriasTotales);
                valores.put("ID_PERFIL", idPerfil);
                mDatos.insert("DATOS", null, valores);
                mDatos.close();
            }
        }
    }

    /**
     * Profile id from the first settings row, or -1 when none exists; the other setDatos variants
     * use it to tag new daily rows.
     */
    public int getConfiguracion() {
        SQLiteDatabase mDatos = getReadableDatabase();
        String mCampos[] = {"ID_PERFIL"};
        Cursor mCursor = mDatos.query("CONFIGURACION", mCampos, null, null, null, null, null, null);
        int aux = -1;
        if (mCursor.getCount() > 0) {
            if (mCursor != null) {
                mCursor.moveToFirst();
            }
            aux = mCursor.getInt(0);
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * True only when the first settings row holds the integer 1, which updateAnuncios stores for
     * true; an empty table or a NULL value gives false. The value read is also written to the
     * debug log.
     */
    public boolean getConfiguracionAnuncios() {
        SQLiteDatabase mDatos = getReadableDatabase();
        String mCampos[] = {"ANUNCIOS"};
        Cursor mCursor = mDatos.query("CONFIGURACION", mCampos, null, null, null, null, null, null);
        boolean aux = false;

        if (mCursor.getCount() > 0 && mCursor != null) {
            mCursor.moveToFirst();
            Log.d("Test", "Anuncios DB: " + mCursor.getInt(0));
            if (mCursor.getInt(0) == 1) {
                aux = true;
            }
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Upserts the day's weight, notes and unit. An update leaves the calorie total untouched, and
     * a new row starts with 0 calories and the profile from the first settings row.
     */
    public void setDatos(String fecha, float peso, String notas, String unidad) {
        int idPerfil = getConfiguracion();
        if (getExistenDatos(fecha)) {
            SQLiteDatabase mDatos = getWritableDatabase();
            if (mDatos != null) {
                ContentValues valores = new ContentValues();
                valores.put("FECHA", fecha);
                valores.put("PESO", peso);
                valores.put("NOTAS", notas);
                valores.put("UNIDAD", unidad);
                mDatos.update("DATOS", valores, "FECHA LIKE ?", new String[]{fecha});
                mDatos.close();
            }
        } else {
            SQLiteDatabase mDatos = getWritableDatabase();
            if (mDatos != null) {
                ContentValues valores = new ContentValues();
                valores.put("PESO", peso);
                valores.put("CALORIAS", 0);
                valores.put("FECHA", fecha);
                valores.put("ID_PERFIL", idPerfil);
                valores.put("NOTAS", notas);
                valores.put("UNIDAD", unidad);
                mDatos.insertOrThrow("DATOS", null, valores);
                mDatos.close();
            }
        }
    }

    /**
     * Changes only the profile of an existing daily row; when no row matches the date, nothing is
     * written.
     */
    public void setDatos(String fecha, int idPerfil) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            ContentValues valores = new ContentValues();
            valores.put("ID_PERFIL", idPerfil);
            mDatos.update("DATOS", valores, "FECHA LIKE ?", new String[]{fecha});
            mDatos.close();
        }
    }

    /**
     * True when at least one daily row matches the date under LIKE; each setDatos upsert uses it
     * to choose between update and insert.
     */
    public boolean getExistenDatos(String fecha) {
        SQLiteDatabase mDatos = getReadableDatabase();
        String mCampos[] = {"PESO", "CALORIAS", "FECHA"};
        Cursor mCursor = mDatos.query("DATOS", mCampos, "FECHA LIKE ?",
                new String[]{fecha}, null, null, null, null);

        if (mCursor.getCount() > 0) {
            mDatos.close();
            mCursor.close();
            return true;
        } else {
            mDatos.close();
            mCursor.close();
            return false;
        }
    }

    /**
     * Returns null when the id is not found. The SELECT list puts _id at index 15 and COMENTARIO
     * at index 16, so the indexes here differ from the table-order reads elsewhere.
     */
    public Alimento getAlimento(int idAlimento) {
        SQLiteDatabase mDatos = getReadableDatabase();
        String mCampos[] = {"MARCA", "NOMBRE", "TIPO", "CANTIDAD", "UNIDAD",
                "CALORIAS", "GRASA", "MONO", "SATURADA", "POLI", "CARBOS", "FIBRA", "AZUCAR", "PROTEINA",
                "SODIO", "_id", "COMENTARIO"};
        Cursor mCursor = mDatos.query("ALIMENTOS", mCampos, "_id=" + idAlimento,
                null, null, null, null, null);
        Alimento a = null;
        if (mCursor.getCount() > 0) {
            a = new Alimento();
            mCursor.moveToFirst();
            a.setId(mCursor.getInt(15));
            a.setMarca(mCursor.getString(0));
            a.setNombre(mCursor.getString(1));
            a.setTipo(mCursor.getString(2));
            a.setCantidad(mCursor.getDouble(3));
            a.setUnidad(mCursor.getString(4));
            a.setGrasas(mCursor.getDouble(6));
            a.setMono(mCursor.getDouble(7));
            a.setSaturada(mCursor.getDouble(8));
            a.setPoli(mCursor.getDouble(9));
            a.setCarbos(mCursor.getDouble(10));
            a.setFibra(mCursor.getDouble(11));
            a.setAzucar(mCursor.getDouble(12));
            a.setProteina(mCursor.getDouble(13));
            a.setSodio(mCursor.getDouble(14));
            a.setComentario(mCursor.getString(16));
        }
        mDatos.close();
        mCursor.close();
        return a;
    }

    /**
     * Moves one entry to another meal by its id.
     */
    public void actualizarEntrada(String comida, int idEntrada) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            ContentValues values = new ContentValues();
            values.put("COMIDA", comida);
            mDatos.update("ENTRADAS", values, "_id=" + idEntrada, null);
        }
    }

    /**
     * Renames a meal for every entry on one date; both arguments are matched with LIKE, so ASCII
     * case differences still match.
     */
    public void actualizarEntrada(String comidaNueva, String comidaVieja, String fecha) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            ContentValues values = new ContentValues();
            values.put("COMIDA", comidaNueva);
            mDatos.update("ENTRADAS", values, "COMIDA LIKE ? AND FECHA LIKE ?",
                    new String[]{String.valueOf(comidaVieja), String.valueOf(fecha)});
        }
    }

    /**
     * Moves an entry and changes its portion in one update; the portion text is stored as a number
     * through column affinity.
     */
    public void actualizarEntrada(String comida, int idEntrada, String porcion) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            ContentValues values = new ContentValues();
            values.put("COMIDA", comida);
            values.put("PORCION", porcion);
            mDatos.update("ENTRADAS", values, "_id=" + idEntrada, null);
        }
    }

    /**
     * Rewrites the settings rows whose profile equals idVieja; when none match, the setting is
     * unchanged.
     */
    public void updateConfiguracion(int idNueva, int idVieja) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            ContentValues values = new ContentValues();
            values.put("ID_PERFIL", idNueva);
            mDatos.update("CONFIGURACION", values, "ID_PERFIL=" + idVieja, null);
        }
    }

    /**
     * Weight unit from the first settings row, or null when the table is empty or the column was
     * never set.
     */
    public String getConfiguracionUnidad() {
        SQLiteDatabase mDatos = getReadableDatabase();
        String mCampos[] = {"UNIDAD"};
        Cursor mCursor = mDatos.query("CONFIGURACION", mCampos, null, null, null, null, null, null);
        String aux = null;
        if (mCursor.getCount() > 0) {
            if (mCursor != null) {
                mCursor.moveToFirst();
            }
            aux = mCursor.getString(0);
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Returns every daily row with a positive weight, newest date first, read in the SELECT list
     * order.
     */
    public List<Datos> getListadoDatos(String idPerfil) {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<Datos> aux = new ArrayList<Datos>();
        String query = "SELECT PESO,CALORIAS,FECHA,ID_PERFIL,NOTAS,UNIDAD FROM DATOS WHERE PESO > 0 ORDER BY FECHA DESC";
        Cursor mCursor = mDatos.rawQuery(query, null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                Datos a = new Datos();
                a.setCalorias(mCursor.getDouble(1));
                a.setPeso(mCursor.getDouble(0));
                a.setFecha(mCursor.getString(2));
                a.setIdPerfil(mCursor.getInt(3));
                a.setNotas(mCursor.getString(4));
                a.setUnidad(mCursor.getString(5));
                aux.add(a);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Same query and mapping as getListadoDatos: positive-weight rows, newest first.
     */
    public List<Datos> getListadoTodosDatos() {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<Datos> aux = new ArrayList<Datos>();
        String query = "SELECT PESO,CALORIAS,FECHA,ID_PERFIL,NOTAS,UNIDAD FROM DATOS WHERE PESO > 0 ORDER BY FECHA DESC";
        Cursor mCursor = mDatos.rawQuery(query, null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                Datos a = new Datos();
                a.setCalorias(mCursor.getDouble(1));
                a.setPeso(mCursor.getDouble(0));
                a.setFecha(mCursor.getString(2));
                a.setIdPerfil(mCursor.getInt(3));
                a.setNotas(mCursor.getString(4));
                a.setUnidad(mCursor.getString(5));
                aux.add(a);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * The first argument is bound to FECHA <= ?, so it sets the latest date included. The query
     * takes the newest cantidad rows and the reverse puts them oldest first. Example: weights on
     * days 1 to 4, bound day 4 and cantidad 3 give days 4, 3, 2, which are returned as 2, 3, 4. A
     * negative cantidad means no limit in SQLite.
     */
    public List<String> getListadoDatosPesos(String idPerfil, int cantidad) {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<String> aux = new ArrayList<String>();
        String query = "SELECT PESO FROM DATOS WHERE PESO > 0 AND FECHA <= ? ORDER BY FECHA DESC LIMIT " + cantidad;
        Cursor mCursor = mDatos.rawQuery(query, new String[]{idPerfil});
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                aux.add(numeroDecimal(mCursor.getDouble(0)));
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        Collections.reverse(aux);
        return aux;
    }

    /**
     * Same windowing as the weight series without the PESO > 0 filter, so days with only a weight
     * logged show up with 0 calories.
     */
    public List<String> getListadoDatosCal(String idPerfil, int cantidad) {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<String> aux = new ArrayList<String>();
        String query = "SELECT CALORIAS FROM DATOS WHERE FECHA <= ? ORDER BY FECHA DESC LIMIT " + cantidad;
        Cursor mCursor = mDatos.rawQuery(query, new String[]{idPerfil});
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                aux.add(numeroDecimal(mCursor.getDouble(0)));
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        Collections.reverse(aux);
        return aux;
    }

    /**
     * Uses the same filter, order and limit as getListadoDatosCal, so for equal arguments each
     * date lines up by index with its calorie value.
     */
    public List<String> getListadoDatosFechasCal(String idPerfil, int cantidad) {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<String> aux = new ArrayList<String>();
        String query = "SELECT FECHA FROM DATOS WHERE FECHA <= ? ORDER BY FECHA DESC LIMIT " + cantidad;
        Cursor mCursor = mDatos.rawQuery(query, new String[]{idPerfil});
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                aux.add(mCursor.getString(0));
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        Collections.reverse(aux);
        return aux;
    }

    /**
     * All dates up to the bound, oldest first, with no row limit.
     */
    public List<String> getListadoDatosTodasFechasCal(String idPerfil) {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<String> aux = new ArrayList<String>();
        String query = "SELECT FECHA FROM DATOS WHERE FECHA <= ? ORDER BY FECHA DESC";
        Cursor mCursor = mDatos.rawQuery(query, new String[]{idPerfil});
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                aux.add(mCursor.getString(0));
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        Collections.reverse(aux);
        return aux;
    }

    /**
     * Dates paired by index with getListadoDatosPesos for the same arguments, because the filter,
     * order, limit and reversal are the same.
     */
    public List<String> getListadoDatosFechas(String idPerfil, int cantidad) {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<String> aux = new ArrayList<String>();
        String query = "SELECT FECHA FROM DATOS WHERE PESO > 0 AND FECHA <= ? ORDER BY FECHA DESC LIMIT " + cantidad;
        Cursor mCursor = mDatos.rawQuery(query, new String[]{idPerfil});
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                aux.add(mCursor.getString(0));
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        Collections.reverse(aux);
        return aux;
    }

    /**
     * Every positive-weight date up to the bound, oldest first, with no limit.
     */
    public List<String> getListadoDatosTodasFechas(String idPerfil) {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<String> aux = new ArrayList<String>();
        String query = "SELECT FECHA FROM DATOS WHERE PESO > 0 AND FECHA <= ? ORDER BY FECHA DESC";
        Cursor mCursor = mDatos.rawQuery(query, new String[]{idPerfil});
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                aux.add(mCursor.getString(0));
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        Collections.reverse(aux);
        return aux;
    }

    /**
     * Day totals rounded to two decimals, including the fat breakdown, sugar and sodium. Unlike
     * obtenerMacrosDia, calories come from the stored CALORIAS column scaled by portion, so the
     * two methods can report different calorie figures for the same day. The aggregate returns one
     * row, and when no entries exist the returned object keeps its default values only if the
     * cursor reads NULL as such.
     */
    public DatosDelDia obtenerMacrosDiaTotales(String fecha) {
        SQLiteDatabase mDatos = getReadableDatabase();
        String query = "SELECT ROUND(SUM((ALIMENTOS.PROTEINA/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION), 2) AS PROTEINA," +
                "ROUND(SUM((ALIMENTOS.GRASA/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION),2) AS GRASAS," +
                "ROUND(SUM((ALIMENTOS.CARBOS/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION),2) AS CARBS," +
                "ROUND(SUM((ALIMENTOS.FIBRA/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION),2) AS FIBRA," +
                "ROUND(SUM((ALIMENTOS.CALORIAS/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION),2) AS CALORIAS," +
                "ROUND(SUM((ALIMENTOS.SATURADA/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION),2) AS SATURADA," +
                "ROUND(SUM((ALIMENTOS.POLI/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION),2) AS POLI," +
                "ROUND(SUM((ALIMENTOS.MONO/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION),2) AS MONO," +
                "ROUND(SUM((ALIMENTOS.SODIO/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION),2) AS SODIO," +
                "ROUND(SUM((ALIMENTOS.AZUCAR/ALIMENTOS.CANTIDAD)*ENTRADAS.PORCION),2) AS AZUCAR "
                + "FROM ALIMENTOS "
                + "INNER JOIN ENTRADAS ON ALIMENTOS._id = ENTRADAS.ID_ALIMENTO "
                + "WHERE ENTRADAS.FECHA = ?;";
        DatosDelDia d = new DatosDelDia();
        Cursor mCursor = mDatos.rawQuery(query, new String[]{fecha});
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                d.setAzucar((float) mCursor.getDouble(9));
                d.setCalorias((float) mCursor.getDouble(4));
                d.setCarbos((float) mCursor.getDouble(2));
                d.setFibra((float) mCursor.getDouble(3));
                d.setGrasas((float) mCursor.getDouble(1));
                d.setMono((float) mCursor.getDouble(7));
                d.setPoli((float) mCursor.getDouble(6));
                d.setProteina((float) mCursor.getDouble(0));
                d.setSaturada((float) mCursor.getDouble(5));
                d.setSodio((float) mCursor.getDouble(8));
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return d;
    }

    /**
     * Inserts a profile with upper-cased name and goal; getUltimoPerfil afterwards returns its id,
     * since the key is assigned as max plus one.
     */
    public void setPerfil(Perfil perfil) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            ContentValues values = new ContentValues();
            values.put("NOMBRE", perfil.getNombre().toUpperCase());
            values.put("OBJETIVO", perfil.getObjetivo().toUpperCase());
            values.put("PROTEINAS", perfil.getProteinas());
            values.put("GRASAS", perfil.getGrasas());
            values.put("CARBOS", perfil.getCarbos());
            values.put("FIBRA", perfil.getFibra());
            values.put("CALORIAS", perfil.getCalorias());
            values.put("COMIDAS", perfil.getComidas());
            mDatos.insertOrThrow("PERFILES", null, values);
            mDatos.close();
        }
    }

    /**
     * Inserts a new meal-name row for the profile; passing null for unused slots lets
     * getComidasPerfil trim them. Calling it twice for one profile leaves two rows.
     */
    public void setComidas(int idPerfil, String c1, String c2, String c3, String c4, String c5, String c6) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            ContentValues values = new ContentValues();
            values.put("ID_PERFIL", idPerfil);
            values.put("C1", c1);
            values.put("C2", c2);
            values.put("C3", c3);
            values.put("C4", c4);
            values.put("C5", c5);
            values.put("C6", c6);
            mDatos.insertOrThrow("COMIDAS", null, values);
            mDatos.close();
        }
    }

    /**
     * Highest profile id. MAX always returns one row, and on an empty table the value is NULL.
     */
    public int getUltimoPerfil() {
        SQLiteDatabase mDatos = getReadableDatabase();
        String query = "SELECT MAX(_id) FROM PERFILES";
        int aux = -1;
        Cursor mCursor = mDatos.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
            aux = mCursor.getInt(0);
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Overwrites every target column of the row whose _id equals perfil.getId(); the name and goal
     * are upper-cased as on insert.
     */
    public void updatePerfil(Perfil perfil) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            ContentValues values = new ContentValues();
            values.put("NOMBRE", perfil.getNombre().toUpperCase());
            values.put("OBJETIVO", perfil.getObjetivo().toUpperCase());
            values.put("PROTEINAS", perfil.getProteinas());
            values.put("GRASAS", perfil.getGrasas());
            values.put("CARBOS", perfil.getCarbos());
            values.put("FIBRA", perfil.getFibra());
            values.put("CALORIAS", perfil.getCalorias());
            values.put("COMIDAS", perfil.getComidas());
            mDatos.update("PERFILES", values, "_id=" + perfil.getId(), null);
        }
        mDatos.close();
    }

    /**
     * Replaces all six meal names of the profile's row; a null argument clears that slot.
     */
    public void updateComidas(int idPerfil, String c1, String c2, String c3, String c4, String c5, String c6) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            ContentValues values = new ContentValues();
            values.put("C1", c1);
            values.put("C2", c2);
            values.put("C3", c3);
            values.put("C4", c4);
            values.put("C5", c5);
            values.put("C6", c6);
            mDatos.update("COMIDAS", values, "ID_PERFIL=" + idPerfil, null);
            mDatos.close();
        }
    }

    /**
     * Lists every profile row, including those eliminarPerfil has marked, since no filter on
     * OBJETIVO is applied.
     */
    public List<Perfil> getListadoPerfiles() {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<Perfil> aux = new ArrayList<Perfil>();
        String mCampos[] = {"_id", "NOMBRE", "OBJETIVO", "PROTEINAS", "GRASAS", "CARBOS", "FIBRA", "CALORIAS", "COMIDAS"};
        Cursor mCursor = mDatos.query("PERFILES", mCampos, null,
                null, null, null, null, null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                Perfil m = new Perfil();
                m.setId(mCursor.getInt(0));
                m.setNombre(mCursor.getString(1));
                m.setObjetivo(mCursor.getString(2));
                m.setProteinas(mCursor.getDouble(3));
                m.setGrasas(mCursor.getDouble(4));
                m.setCarbos(mCursor.getDouble(5));
                m.setFibra(mCursor.getDouble(6));
                m.setCalorias(mCursor.getInt(7));
                m.setComidas(mCursor.getInt(8));
                aux.add(m);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    public void eliminarPerfil(int id) {
        // Profiles referenced by logged data are only marked as deleted
        if (existePefilDatos(id)) {
            SQLiteDatabase mDatos = getWritableDatabase();
            if (mDatos != null) {
                ContentValues values = new ContentValues();
                values.put("OBJETIVO", "BORRADO_PERMANENTE");
                mDatos.update("PERFILES", values, "_id=" + id, null);
            }
            mDatos.close();
        } else {
            SQLiteDatabase mDatos = getWritableDatabase();
            mDatos.delete("PERFILES", "_id=" + id, null);
            mDatos.delete("COMIDAS", "ID_PERFIL=" + id, null);
            mDatos.close();
        }
    }

    /**
     * Deletes all entries of one meal on one date; both values are matched with LIKE. The
     * arguments are also written to the debug log.
     */
    public void eliminarEntradas(String fecha, String comida) {
        Log.d("Test", "Fecha: " + fecha + "Comida: " + comida);
        SQLiteDatabase mDatos = getWritableDatabase();
        mDatos.delete("ENTRADAS", "FECHA LIKE ? AND COMIDA LIKE ?",
                new String[]{String.valueOf(fecha), String.valueOf(comida)});
        mDatos.close();
    }

    /**
     * True when any daily row carries this profile id; eliminarPerfil uses it to choose between
     * marking and deleting.
     */
    public boolean existePefilDatos(int id) {
        SQLiteDatabase mDatos = getReadableDatabase();
        String query = "SELECT ID_PERFIL FROM DATOS WHERE ID_PERFIL=" + id;
        Cursor mCursor = mDatos.rawQuery(query, null);
        if (mCursor.getCount() > 0) {
            mDatos.close();
            mCursor.close();
            return true;
        } else {
            mDatos.close();
            mCursor.close();
            return false;
        }
    }

    /**
     * Rewrites every editable column of the food with the given _id, with text fields upper-cased
     * as in setAlimento; ELIMINADO and SISTEMA are left as they are. Unlike setAlimento,
     * apostrophes in the name are kept.
     */
    public void updateAlimento(Alimento a) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            ContentValues values = new ContentValues();
            values.put("MARCA", a.getMarca().toUpperCase());
            values.put("NOMBRE", a.getNombre().toUpperCase());
            values.put("TIPO", a.getTipo().toUpperCase());
            values.put("CANTIDAD", a.getCantidad());
            values.put("UNIDAD", a.getUnidad().toUpperCase());
            values.put("CALORIAS", a.getCalorias());
            values.put("GRASA", a.getGrasas());
            values.put("MONO", a.getMono());
            values.put("SATURADA", a.getSaturada());
            values.put("POLI", a.getPoli());
            values.put("CARBOS", a.getCarbos());
            values.put("FIBRA", a.getFibra());
            values.put("AZUCAR", a.getAzucar());
            values.put("PROTEINA", a.getProteina());
            values.put("SODIO", a.getSodio());
            values.put("COMENTARIO", a.getComentario());
            values.put("CODIGO_BARRAS", a.getCodigo());
            mDatos.update("ALIMENTOS", values, "_id=" + a.getId(), null);
        }
    }

    /**
     * With no WHERE clause this sets the flag on every settings row; the boolean is stored as 1 or
     * 0.
     */
    public void updateAnuncios(boolean anuncios) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            ContentValues values = new ContentValues();
            values.put("ANUNCIOS", anuncios);
            mDatos.update("CONFIGURACION", values, null, null);
        }
    }

    public void deleteAlimento(int id) {
        // Foods still referenced by entries or recipes are only flagged as deleted
        if (getExisteAlimentoEntradas(id)) {
            SQLiteDatabase mDatos = getWritableDatabase();
            if (mDatos != null) {
                mDatos.execSQL("UPDATE ALIMENTOS SET ELIMINADO = 1 WHERE _id =" + id);
                mDatos.close();
            }
        } else if (getExisteAlimentoIngredientes(id)) {
            SQLiteDatabase mDatos = getWritableDatabase();
            if (mDatos != null) {
                mDatos.execSQL("UPDATE ALIMENTOS SET  ELIMINADO = 1 WHERE _id =" + id);
                mDatos.close();
            }
        } else {
            SQLiteDatabase mDatos = getWritableDatabase();
            if (mDatos != null) {
                mDatos.delete("ALIMENTOS", "_id=" + id, null);
                mDatos.close();
            }
        }
    }

    /**
     * True when the food is used as an ingredient in any recipe.
     */
    public boolean getExisteAlimentoIngredientes(int id) {
        SQLiteDatabase mDatos = getReadableDatabase();
        String query = "SELECT ID_ALIMENTO FROM INGREDIENTES WHERE ID_ALIMENTO = " + id;
        Cursor mCursor = mDatos.rawQuery(query, null);
        boolean aux = false;
        if (mCursor.getCount() > 0) {
            aux = true;
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * True when any diary entry refers to the food.
     */
    public boolean getExisteAlimentoEntradas(int id) {
        SQLiteDatabase mDatos = getReadableDatabase();
        String query = "SELECT ID_ALIMENTO FROM ENTRADAS WHERE ID_ALIMENTO = " + id;
        Cursor mCursor = mDatos.rawQuery(query, null);
        boolean aux = false;
        if (mCursor.getCount() > 0) {
            aux = true;
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Counts the non-flagged foods per brand, grouping without regard to case and listing the
     * largest brands first. COUNT(MARCA) skips NULL, so foods without a brand form one group whose
     * count is 0.
     */
    public List<Marca> getListadoMarca() {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<Marca> aux = new ArrayList<Marca>();
        String query = "SELECT UPPER(MARCA),COUNT(MARCA) AS PRODUCTOS FROM ALIMENTOS WHERE ELIMINADO != 1 GROUP BY UPPER(MARCA) ORDER BY PRODUCTOS DESC";
        Cursor mCursor = mDatos.rawQuery(query, null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                Marca a = new Marca();
                a.setNombre(mCursor.getString(0));
                a.setProductos(mCursor.getInt(1));
                aux.add(a);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * The brand is bound to LIKE without wildcards, so it must match the whole stored brand,
     * ignoring ASCII case; an upper-cased name from getListadoMarca therefore matches mixed-case
     * stored brands.
     */
    public List<Alimento> getListadoAlimentosMarca(String marca) {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<Alimento> aux = new ArrayList<Alimento>();
        String query = "SELECT *FROM ALIMENTOS WHERE MARCA LIKE ? AND ELIMINADO != 1";
        Cursor mCursor = mDatos.rawQuery(query, new String[]{String.valueOf(marca)});
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                Alimento m = new Alimento();
                m.setId(mCursor.getInt(0));
                m.setNombre(mCursor.getString(1));
                m.setTipo(mCursor.getString(6));
                m.setCantidad(mCursor.getDouble(7));
                m.setUnidad(mCursor.getString(8));
                m.setGrasas(mCursor.getDouble(10));
                m.setMono(mCursor.getDouble(11));
                m.setSaturada(mCursor.getDouble(12));
                m.setPoli(mCursor.getDouble(13));
                m.setCarbos(mCursor.getDouble(14));
                m.setFibra(mCursor.getDouble(15));
                m.setAzucar(mCursor.getDouble(16));
                m.setProteina(mCursor.getDouble(17));
                m.setSodio(mCursor.getDouble(18));
                m.setMarca(mCursor.getString(19));
                aux.add(m);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Classifies foods by their dominant macro: 1 protein, 2 fat, 3 carbs, 4 more than 1 g of
     * fiber. Results are sorted by that nutrient, highest first. The comparisons are strict, so a
     * food with protein and carbs both at 10 g and less fat belongs to none of 1 to 3. Any other
     * code leaves both query and pref null.
     */
    public List<Alimento> getListadoAlimentosClasificados(int clasificacion) {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<Alimento> aux = new ArrayList<Alimento>();
        String mColumnas[] = {"_id", "MARCA", "NOMBRE", "TIPO", "CANTIDAD", "UNIDAD",
                "CALORIAS", "GRASA", "MONO", "SATURADA", "POLI", "CARBOS", "FIBRA", "AZUCAR", "PROTEINA",
                "SODIO"};


        String query = null;
        String pref = null;
        if (clasificacion == 1) {
            // A food with protein 20, carbs 5 and fat 3 passes this test because protein exceeds
            // both other values.
            query = "((PROTEINA > CARBOS AND PROTEINA > GRASA) AND ELIMINADO != 1) ";
            pref = "PROTEINA";
        } else if (clasificacion == 3) {
            query = "((CARBOS > PROTEINA AND CARBOS > GRASA) AND ELIMINADO != 1) ";
            pref = "CARBOS";
        } else if (clasificacion == 2) {
            query = "((GRASA > PROTEINA AND GRASA > CARBOS) AND ELIMINADO != 1) ";
            pref = "GRASA";
        } else if (clasificacion == 4) {
            query = "((FIBRA > 1) AND ELIMINADO != 1) ";
            pref = "FIBRA";
        }

        Cursor mCursor = mDatos.query("ALIMENTOS",
                mColumnas, query, null, null, null, pref + " " + "DESC", null);

        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                Alimento m = new Alimento();
                m.setId(mCursor.getInt(0));
                m.setMarca(mCursor.getString(1));
                m.setNombre(mCursor.getString(2));
                m.setTipo(mCursor.getString(3));
                m.setCantidad(mCursor.getDouble(4));
                m.setUnidad(mCursor.getString(5));
                m.setGrasas(mCursor.getDouble(7));
                m.setMono(mCursor.getDouble(8));
                m.setSaturada(mCursor.getDouble(9));
                m.setPoli(mCursor.getDouble(10));
                m.setCarbos(mCursor.getDouble(11));
                m.setFibra(mCursor.getDouble(12));
                m.setAzucar(mCursor.getDouble(13));
                m.setProteina(mCursor.getDouble(14));
                m.setSodio(mCursor.getDouble(15));
                aux.add(m);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Adds one ingredient row per list item, using each ingredient's own id as the food and id as
     * the recipe. It only appends, so replacing a recipe's list needs deleteIngredientes first.
     */
    public void setIngredientes(List<Ingrediente> ingredientes, int id) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            for (int i = 0; i < ingredientes.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("ID_ALIMENTO", ingredientes.get(i).getId());
                values.put("ID_RECETA", id);
                values.put("PORCION", ingredientes.get(i).getPorcion());
                mDatos.insert("INGREDIENTES", null, values);
            }
            mDatos.close();
        }
    }

    /**
     * Same as the two-argument form, except the food ids come from ids, matched to ingredientes by
     * index; ids must hold at least as many items as ingredientes or the loop throws
     * IndexOutOfBoundsException.
     */
    public void setIngredientes(List<Ingrediente> ingredientes, List<String> ids, int id) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            for (int i = 0; i < ingredientes.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("ID_ALIMENTO", ids.get(i));
                values.put("ID_RECETA", id);
                values.put("PORCION", ingredientes.get(i).getPorcion());
                mDatos.insert("INGREDIENTES", null, values);
            }
            mDatos.close();
        }
    }

    /**
     * Removes every ingredient row of the recipe; the recipe's own ALIMENTOS row is untouched.
     */
    public void deleteIngredientes(int id) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            mDatos.delete("INGREDIENTES", "ID_RECETA=" + id, null);
            mDatos.close();
        }
    }

    /**
     * The loop is driven by ids, so ingredientes must be at least as long as ids. Each row stores
     * the portion and the integer meal index from the matching ingredient, under the profile id
     * given.
     */
    public void setAlimentosDieta(List<Ingrediente> ingredientes, List<String> ids, int id) {
        SQLiteDatabase mDatos = getWritableDatabase();
        if (mDatos != null) {
            for (int i = 0; i < ids.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("ID_ALIMENTO", ids.get(i));
                values.put("ID_PERFIL", id);
                values.put("PORCION", ingredientes.get(i).getPorcion());
                values.put("COMIDA", ingredientes.get(i).getComida());
                mDatos.insert("DIETAS", null, values);
            }
            mDatos.close();
        }
    }

    /**
     * Joins a recipe's ingredient rows to their foods. The portion comes from INGREDIENTES, while
     * the reference amount and nutrients come from ALIMENTOS. setMacros receives protein, carbs
     * and fat, at indexes 17, 14 and 10. An id with no ingredients gives an empty list.
     */
    public List<Ingrediente> getIngredientes(int id) {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<Ingrediente> aux = new ArrayList<Ingrediente>();
        String query = "SELECT INGREDIENTES.ID_RECETA,INGREDIENTES.ID_ALIMENTO,INGREDIENTES.PORCION," +
                "ALIMENTOS._id,ALIMENTOS.MARCA,ALIMENTOS.NOMBRE,ALIMENTOS.TIPO,ALIMENTOS.CANTIDAD," +
                "ALIMENTOS.UNIDAD,ALIMENTOS.CALORIAS,ALIMENTOS.GRASA,ALIMENTOS.MONO,ALIMENTOS.SATURADA," +
                "ALIMENTOS.POLI,ALIMENTOS.CARBOS,ALIMENTOS.FIBRA,ALIMENTOS.AZUCAR,ALIMENTOS.PROTEINA,ALIMENTOS.SODIO "
                + "FROM INGREDIENTES,ALIMENTOS "
                + "WHERE ALIMENTOS._id = INGREDIENTES.ID_ALIMENTO AND INGREDIENTES.ID_RECETA = " + id;
        Cursor mCursor = mDatos.rawQuery(query, null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                Ingrediente a = new Ingrediente();
                a.setPorcion(mCursor.getDouble(2));
                a.setId(mCursor.getInt(3));
                a.setMarca(mCursor.getString(4));
                a.setNombre(mCursor.getString(5));
                a.setTipo(mCursor.getString(6));
                a.setCantidad(mCursor.getDouble(7));
                a.setUnidad(mCursor.getString(8));
                a.setMacros(mCursor.getDouble(17), mCursor.getDouble(14), mCursor.getDouble(10));
                a.setMono(mCursor.getDouble(11));
                a.setSaturada(mCursor.getDouble(12));
                a.setPoli(mCursor.getDouble(13));
                a.setFibra(mCursor.getDouble(15));
                a.setAzucar(mCursor.getDouble(16));
                a.setSodio(mCursor.getDouble(18));
                aux.add(a);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }

    /**
     * Same join and mapping as getIngredientes, over the profile's DIETAS rows, plus the meal
     * index at position 19 so callers can group the foods by meal.
     */
    public List<Ingrediente> getAlimentosDieta(int id) {
        SQLiteDatabase mDatos = getReadableDatabase();
        List<Ingrediente> aux = new ArrayList<Ingrediente>();
        String query = "SELECT DIETAS.ID_PERFIL,DIETAS.ID_ALIMENTO,DIETAS.PORCION," +
                "ALIMENTOS._id,ALIMENTOS.MARCA,ALIMENTOS.NOMBRE,ALIMENTOS.TIPO,ALIMENTOS.CANTIDAD," +
                "ALIMENTOS.UNIDAD,ALIMENTOS.CALORIAS,ALIMENTOS.GRASA,ALIMENTOS.MONO,ALIMENTOS.SATURADA," +
                "ALIMENTOS.POLI,ALIMENTOS.CARBOS,ALIMENTOS.FIBRA,ALIMENTOS.AZUCAR,ALIMENTOS.PROTEINA,ALIMENTOS" +
                ".SODIO,DIETAS.COMIDA "
                + "FROM DIETAS "
                + "JOIN ALIMENTOS ON DIETAS.ID_ALIMENTO = ALIMENTOS._id "
                + " WHERE DIETAS.ID_PERFIL = " + id;
        Cursor mCursor = mDatos.rawQuery(query, null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                Ingrediente a = new Ingrediente();
                a.setPorcion(mCursor.getDouble(2));
                a.setId(mCursor.getInt(3));
                a.setMarca(mCursor.getString(4));
                a.setNombre(mCursor.getString(5));
                a.setTipo(mCursor.getString(6));
                a.setCantidad(mCursor.getDouble(7));
                a.setUnidad(mCursor.getString(8));
                a.setMacros(mCursor.getDouble(17), mCursor.getDouble(14), mCursor.getDouble(10));
                a.setMono(mCursor.getDouble(11));
                a.setSaturada(mCursor.getDouble(12));
                a.setPoli(mCursor.getDouble(13));
                a.setFibra(mCursor.getDouble(15));
                a.setAzucar(mCursor.getDouble(16));
                a.setSodio(mCursor.getDouble(18));
                a.setComida(mCursor.getInt(19));
                aux.add(a);
            } while (mCursor.moveToNext());
        }
        mDatos.close();
        mCursor.close();
        return aux;
    }
}
