/*
 * Converts between Referto objects and the maps of a RefertoDBManager, including the list of
 * attachments as string pairs. A map with an empty Id yields a referto holding only its booking id
 * and owner. Saving and exporting cast the manager to RefertoDBManager to reach the attachment
 * methods.
 */
package symeNo;

import java.util.HashMap;
import java.util.Vector;

import utility.Pair;

public class GestoreReferti extends GestoreDati
{
	static GestoreReferti getInstance()
	{
		if (reference == null)
			reference = new GestoreReferti();
		return reference;
	}

	private static GestoreReferti reference = null;

	private GestoreReferti()
	{
		super(new RefertoDBManager());
	}

	public IDato nuovoDato(String id)
	{
		HashMap<String, String> map;
		Vector<Pair<String, String>> allegati = null;
		try
		{
			map = database.carica(id);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		Referto referto = new Referto();
		
		// Se id vuoto e' un referto vuoto
		
		if (!map.get("Id").equals(""))
		{
			referto.setId(map.get("Id"));
			referto.setData(map.get("Data"));
			referto.setAnamnesi(map.get("Anamnesi"));
			referto.setQuadroClinico(map.get("Quadro Clinico"));
			referto.setConclusioniDiagnostiche(map.get("Conclusioni Diagnostiche"));
			referto.setTerapia(map.get("Terapia"));
			referto.setNote(map.get("Note"));
			// Clears the attachment list so that only the ones loaded from the database remain.
			referto.clearAllegati();
			try
			{
				// The cast holds because the constructor always passes a RefertoDBManager.
				allegati = ((RefertoDBManager) database).caricaAllegati(referto.getId());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// If the attachments fail to load, the whole referto is discarded and null
				// returned.
				return null;
			}
			for (Pair<String, String> p : allegati)
				referto.addAllegato(p);
		}
		referto.setIdPrenotazione(map.get("Id Prenotazione"));
		Profilo utente = (Profilo) GestoreProfili.getInstance().nuovoDato(map.get("Codice Fiscale"));
		referto.setUtente(utente);
		return referto;
	}

	public void salvaDato(IDato dato) throws Exception
	{
		Referto r = (Referto) dato;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Id", r.getId());
		map.put("Data", r.getData().toString());
		map.put("Anamnesi", r.getAnamnesi());
		map.put("Quadro Clinico", r.getQuadroClinico());
		map.put("Conclusioni Diagnostiche", r.getConclusioniDiagnostiche());
		map.put("Terapia", r.getTerapia());
		map.put("Note", r.getNote());
		map.put("Id Prenotazione", r.getIdPrenotazione());
		RefertoDBManager db = (RefertoDBManager) database;
		// Uses the overload that also writes the attachments instead of the two-argument-free
		// salva of DBManager.
		db.salva(map, r.getAllegati());
	}

	public void esportaAllegato(String id, String path)
	{
		RefertoDBManager db = (RefertoDBManager) database;
		try
		{
			// Failures are shown to the user and printed, never rethrown.
			db.esportaAllegato(id, path);
		}
		catch (Exception e)
		{
			Schermata.printError("Non è possibile salvare il file.");
			e.printStackTrace();
		}
	}
}
