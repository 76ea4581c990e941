/*
 * Builds Prenotazione objects from the string map of a PrenotazioneDBManager and flattens them
 * back for saving. Loading also fetches the owner's Profilo through GestoreProfili and, when one
 * is linked, the Referto through GestoreReferti.
 */
package symeNo;

import java.sql.SQLException;
import java.util.HashMap;

public class GestorePrenotazioni extends GestoreDati
{
	/**
	 * Package-private, created on first use and shared afterwards.
	 */
	static GestorePrenotazioni getInstance()
	{
		if (reference == null)
			reference = new GestorePrenotazioni();
		return reference;
	}

	private static GestorePrenotazioni reference = null;

	private GestorePrenotazioni()
	{
		super(new PrenotazioneDBManager());
	}

	public IDato nuovoDato(String id)
	{
		HashMap<String, String> map;
		try
		{
			map = database.carica(id);
		}
		catch (SQLException e)
		{
			// The error is only printed; callers get null and must check for it.
			e.printStackTrace();
			return null;
		}
		Prenotazione p = new Prenotazione();
		p.setId(map.get("Id"));
		p.setReparto(map.get("Reparto"));
		p.setDataRichiesta(map.get("Data Richiesta"));
		p.setDataConfermata(map.get("Data Confermata"));
		p.setMedico(new Medico(map.get("Medico")));
		p.setTesto(map.get("Testo"));
		p.setPriorita(map.get("Priorita"));
		p.setIsNotified(Boolean.parseBoolean(map.get("Notificata")));
		Profilo utente = (Profilo) GestoreProfili.getInstance().nuovoDato(map.get("Codice Fiscale"));
		p.setUtente(utente);
		Referto referto = null;
		String idReferto = map.get("Id Referto");
		// An empty Id Referto leaves the referto null; otherwise the referto is loaded with the
		// booking's Id.
		if (!idReferto.equals(""))
			referto = (Referto) GestoreReferti.getInstance().nuovoDato(map.get("Id"));
		p.setReferto(referto);
		return p;
	}

	public void salvaDato(IDato dato) throws SQLException
	{
		Prenotazione p = (Prenotazione) dato;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Id", p.getId());
		map.put("Reparto", p.getReparto());
		map.put("Data Richiesta", p.getDataRichiesta().toString());
		map.put("Data Confermata", p.getDataConfermata().toString());
		map.put("Medico", p.getMedico().getId());
		map.put("Testo", p.getTesto());
		map.put("Priorita", p.getPriorita());
		map.put("Notificata", Boolean.toString(p.getIsNotified()));
		map.put("Codice Fiscale", p.getUtente().getCodiceFiscale());
		// Dates are stored as their toString text; a null date or medico throws
		// NullPointerException here.
		database.salva(map);
	}
}
