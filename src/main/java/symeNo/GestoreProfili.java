/*
 * Converts between Profilo objects and the string map read and written by a ProfiloDBManager. A
 * loaded profile gets every field from the map and is then marked old. Saving rebuilds the same
 * keys and adds a Nuovo entry taken from getIsNew, which loading never reads.
 */
package symeNo;

import java.sql.SQLException;
import java.util.HashMap;

public class GestoreProfili extends GestoreDati
{
	static GestoreProfili getInstance()
	{
		if (reference == null)
			reference = new GestoreProfili();
		return reference;
	}

	private static GestoreProfili reference = null;

	private GestoreProfili()
	{
		super(new ProfiloDBManager());
	}

	public IDato nuovoDato(String id)
	{
		HashMap<String, String> map;
		try
		{
			// A failed query is printed and turns into a null result for the caller.
			map = database.carica(id);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return null;
		}
		Profilo profilo = new Profilo();
		profilo.setCodiceFiscale(map.get("Codice Fiscale"));
		profilo.setNome(map.get("Nome"));
		profilo.setCognome(map.get("Cognome"));
		profilo.setDataDiNascita(map.get("Data Di Nascita"));
		profilo.setTelefonoCellulare(map.get("Telefono Cellulare"));
		profilo.setTelefonoFisso(map.get("Telefono Fisso"));
		profilo.setTelefonoEmergenza1(map.get("Telefono Di Emergenza1"));
		profilo.setTelefonoEmergenza2(map.get("Telefono Di Emergenza2"));
		profilo.setComuneDiNascita(map.get("Comune Di Nascita"));
		profilo.setResidenza(map.get("Residenza"));
		profilo.setDomicilio(map.get("Domicilio"));
		profilo.setEmail(map.get("Email"));
		// Only the first character is kept; an empty Sesso throws StringIndexOutOfBoundsException,
		// and a missing one throws NullPointerException.
		profilo.setSesso(map.get("Sesso").charAt(0));
	    // parseBoolean gives false for null or any text other than true in any letter case.
	    profilo.setIsAdmin(Boolean.parseBoolean(map.get("Admin")));
	    profilo.setPassword(map.get("Password"));
	    // Called on each profile loaded here, so salvaDato later sends false as Nuovo unless the
	    // profile changes that flag.
	    profilo.makeOld();
	    return profilo;
	}

	public void salvaDato(IDato dato) throws Exception
	{
		Profilo p = (Profilo) dato;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Codice Fiscale", p.getCodiceFiscale());
		map.put("Nome", p.getNome());
		map.put("Cognome", p.getCognome());
		map.put("Data Di Nascita", p.getDataDiNascita().toString());
		map.put("Telefono Cellulare", p.getTelefonoCellulare());
		map.put("Telefono Fisso", p.getTelefonoFisso());
		map.put("Telefono Di Emergenza1", p.getTelefonoEmergenza1());
		map.put("Telefono Di Emergenza2", p.getTelefonoEmergenza2());
		map.put("Comune Di Nascita", p.getComuneDiNascita());
		map.put("Residenza", p.getResidenza());
		map.put("Domicilio", p.getDomicilio());
		map.put("Email", p.getEmail());
		map.put("Sesso", Character.toString(p.getSesso()));
	    map.put("Admin", Boolean.toString(p.getIsAdmin()));
	    map.put("Password", p.getPassword());
	    map.put("Nuovo", Boolean.toString(p.getIsNew()));
	    database.salva(map);
	}
}
