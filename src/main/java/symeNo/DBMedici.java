/*
 * Reads doctors, their weekly shifts and free booking slots from PostgreSQL through one lazily
 * created connection. The connection address is the first line of databaseConnection.dat; an empty
 * line or any failure is only printed and leaves conn null, so every later query throws. Shift
 * rows pair a doctor and a weekday number, compared with Calendar.DAY_OF_WEEK (Sunday 1 to
 * Saturday 7), with a time band. Free slots are the shift bands left after removing bookings whose
 * time, cut to HH:mm, matches.
 */
package symeNo;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Scanner;
import java.util.Vector;

import utility.Pair;

public class DBMedici
{
	private Connection conn;
	private static DBMedici istance;
			
	private DBMedici()
	{
		try (Scanner scan = new Scanner(new File("databaseConnection.dat")))
		{
			String line = scan.nextLine();
			if (line.equals(""))
				throw new Exception("File di configurazione errato");
			conn = DriverManager.getConnection("jdbc:postgresql://" + line, "ospedale", "DB_PASSWORD_PLACEHOLDER");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the instance on the first call; later calls return that same object.
	 */
	public static DBMedici getInstance()
	{
		if (istance == null)
			istance = new DBMedici();	
		
		return istance;
	}

	/**
	 * Returns an empty map when no doctor has the id; a non-numeric id makes the integer cast fail
	 * in the database and surfaces as SQLException.
	 */
	public HashMap<String, String> carica(String id) throws SQLException
	{
		HashMap<String, String> medici = new HashMap<String, String>();
		
		PreparedStatement st = conn.prepareStatement("SELECT * FROM tabellaMedici WHERE id=CAST(? AS integer)");
		st.setString(1, id);
		ResultSet rs = st.executeQuery();
		int columnCount = rs.getMetaData().getColumnCount();
		while (rs.next())
		{
			// Raised by one so the loop below stops after the last column; the switch ignores
			// columns past the fifth.
			++columnCount;
			for (int i = 1; i < columnCount; ++i)
			{
				switch (i)
				{
					// Keys follow column position, so the table's column order must be id, name,
					// surname, title, department.
					case 1 : medici.put("Id", rs.getString(i));					break;
					case 2 : medici.put("Nome", rs.getString(i));				break;
					case 3 : medici.put("Cognome", rs.getString(i));			break;
					case 4 : medici.put("Titolo", rs.getString(i));				break;
					case 5 : medici.put("Reparto", rs.getString(i));			break;
				}
			}
		}
		rs.close();
		st.close();
		return medici;
	}
	
	/**
	 * Returns the distinct weekday numbers on which the doctor has shifts, in no set order; an
	 * empty array when there are none.
	 */
	public Integer[] caricaTurni(String id) throws SQLException
	{
		Vector<Integer> listaTurni = new Vector<Integer>();
		
		PreparedStatement st = conn.prepareStatement("SELECT DISTINCT giorno FROM tabellaTurni WHERE idMedico=CAST(? AS integer)");
		st.setString(1, id);
		ResultSet rs = st.executeQuery();
		
		while (rs.next())
			listaTurni.add(rs.getInt("giorno"));
		
		Integer[] result = new Integer[listaTurni.size()];
		listaTurni.copyInto(result);

		rs.close();
		st.close();
		return result;
	}
	
	/**
	 * Matches the department exactly and returns the ids as strings.
	 */
	public String[] ottieniID(String reparto) throws SQLException
	{
		Vector<Integer> idMedici = new Vector<Integer>();
		
		PreparedStatement st = conn.prepareStatement("SELECT id FROM tabellaMedici WHERE reparto=?");
		st.setString(1, reparto);
		ResultSet rs = st.executeQuery();
		
		while (rs.next())
			idMedici.add(rs.getInt("id"));
		
		String[] result = new String[idMedici.size()];
		
		for (int i = 0; i < idMedici.size(); i++)
			result[i] = idMedici.elementAt(i).toString();
		
		rs.close();
		st.close();
		return result;		
	}
	
	/**
	 * Expects data as year-month-day separated by dashes, which also goes straight to the date
	 * cast in the second query.
	 */
	public Vector<String> ottieniTurniDisponibili(String data, String id) throws SQLException
	{
		Vector<String> turniTotali = new Vector<String>();
		Vector<String> turniOccupati = new Vector<String>();
		Vector<String> turniDisponibili = new Vector<String>();
		
		String[] date = data.split("-");

		String day = date[2];
		String month = date[1];
		String year = date[0];
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(year));
	    // Calendar months start at zero, hence the minus one.
	    calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
	    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
	    int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		
		PreparedStatement st = conn.prepareStatement("SELECT fasciaOraria FROM tabellaTurni WHERE idMedico=CAST(? AS integer) AND giorno=?");
		st.setString(1, id);
		st.setInt(2, weekday);
		ResultSet rs = st.executeQuery();
		
		while (rs.next())
			turniTotali.add(rs.getString("fasciaOraria"));
		
		PreparedStatement st2 = conn.prepareStatement("SELECT dataRichiesta::time FROM tabellaPrenotazioni WHERE idMedico=CAST(? AS integer) AND date(dataRichiesta)=CAST(? AS date)");
		st2.setString(1, id);
		st2.setString(2, data);
		ResultSet rs2 = st2.executeQuery();
		
		while (rs2.next())
			turniOccupati.add(rs2.getString(1).substring(0, 5));
		
		int sizeT = turniTotali.size();
		int sizeO = turniOccupati.size();
		
		for (int i = 0; i < sizeT; ++i)
		{
			boolean check = true;
			for (int j = 0; j < sizeO && check; ++j)
			{
				if (turniTotali.get(i).substring(0, 5).equals(turniOccupati.get(j)))
				{
					// Removing shifts later items down one place, so i and sizeT drop by one to
					// test the item now at i; with bands A, B, C and A booked, A goes, i returns
					// to 0 and B is checked next.
					turniTotali.remove(i); sizeT--; i--; break;
				}
			}
		}
		
		rs.close();
		rs2.close();
		st.close();
		st2.close();
		return turniTotali;		
	}

	public HashMap<String, String> ottieniPrimaDataDisponibile(String data, String reparto) throws SQLException
	{
		HashMap<String, String> result = new HashMap<String, String>();
		ResultSet rs;
		
		// Counts bookings per date in the department from the start date on, in date order.
		String query = "SELECT dataRichiesta::date,COUNT(dataRichiesta::date),EXTRACT(DOW FROM dataRichiesta::date) FROM tabellaPrenotazioni WHERE reparto=? AND date(dataRichiesta)>=CAST(? AS date) GROUP BY dataRichiesta::date ORDER BY dataRichiesta::date";
		String altraquery = "SELECT giorno,COUNT(fasciaOraria) FROM tabellaTurni,tabellaMedici WHERE tabellaMedici.id=tabellaTurni.idMedico AND tabellaMedici.reparto=? GROUP BY giorno";
		PreparedStatement st = conn.prepareStatement(query);
		st.setString(1, reparto);
		st.setString(2, data);
		rs = st.executeQuery();
		
		// Scroll-insensitive so the per-weekday shift counts can be rewound with beforeFirst for
		// each booked date.
		PreparedStatement st2 = conn.prepareStatement(altraquery,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		st2.setString(1, reparto);
		st2.execute();
		ResultSet rs2 = st2.getResultSet();
		
		// Per capire dove i turni sono pieni faccio una query parallela calcolando una relazione tra giorno della settimana e turni totali.
		String[] splitdata = data.split(" ")[0].split("-");
		
		GregorianCalendar g = new GregorianCalendar(Integer.parseInt(splitdata[0]),Integer.parseInt(splitdata[1])-1,Integer.parseInt(splitdata[2]));
		int dayofweek = 0;
		
		while (rs.next())
		{
			Date d = rs.getDate(1);
			// Date months start at zero and years at 1900; the three-field constructor sets
			// midnight, so compareTo below compares whole days.
			GregorianCalendar g2 = new GregorianCalendar(d.getYear()+1900, d.getMonth(), d.getDate());
			
			dayofweek = g.get(Calendar.DAY_OF_WEEK);
			while(dayofweek==Calendar.SATURDAY || dayofweek==Calendar.SUNDAY)
			{
				g.add(Calendar.DATE, 1);
				dayofweek = g.get(Calendar.DAY_OF_WEEK); // la riga letta va ancora confrontata con il nuovo giorno
			}
			
			int compared = g.compareTo(g2);
			// g comes before the next booked date, so g has no bookings and is taken. Example:
			// from a Monday with 8 bookings against 8 Monday shifts, g moves to Tuesday; if the
			// next booked date is Wednesday, Tuesday wins.
			if(compared<0 )
				break;
			else if(compared==0)
			{
				int count = rs.getInt(2);
				boolean found = false;
				for(;rs2.next();)
				{
					if(rs2.getInt(1)==dayofweek)
					{
						// A free slot exists when that weekday has more shifts than the date has
						// bookings.
						if(count<rs2.getInt(2))
						{
							found = true;
							break;
						}
					}
				}
				if(found)
					break;
				else
					rs2.beforeFirst();
			}
			do g.add(Calendar.DATE, 1); // sabato e domenica non hanno turni
			while (g.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY || g.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY);
		}
		while (g.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY || g.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
			g.add(Calendar.DATE, 1); // nessuna prenotazione dalla data di partenza, che cade nel fine settimana
		dayofweek = g.get(Calendar.DAY_OF_WEEK);
		rs.close();
		rs2.close();
		
		// Raccolgo le fasce orarie del giorno trovato e quelle gia' prenotate in quella data.
		Vector<Pair<String, String>> turniTotali = new Vector<Pair<String, String>>();
		Vector<Pair<String, String>> turniOccupati = new Vector<Pair<String, String>>();
		
		// Ordered by band, so after removals index 0 holds the earliest free band.
		query = "SELECT fasciaOraria,idMedico FROM tabellaTurni,tabellaMedici WHERE tabellaMedici.id=tabellaTurni.idMedico AND tabellaMedici.reparto=? AND giorno=? ORDER BY fasciaOraria";
		PreparedStatement st3 = conn.prepareStatement(query);
		st3.setString(1, reparto);
		st3.setInt(2, dayofweek);
		rs = st3.executeQuery();
		while (rs.next())
			turniTotali.add(new Pair<String, String>(rs.getString("idMedico"), rs.getString("fasciaOraria")));
		String newdata = "";
		// Pads month and day to two digits, so month 3 becomes 03 and newdata matches the
		// year-month-day form of the date cast.
		String mese = (g.get(Calendar.MONTH)+1 < 10 ? "0" : "") + (g.get(Calendar.MONTH)+1);
		String giorno = (g.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "") + g.get(Calendar.DAY_OF_MONTH);
		newdata = newdata + g.get(Calendar.YEAR) + "-" + mese + "-" + giorno;
		
		PreparedStatement st4 = conn.prepareStatement("SELECT dataRichiesta::time,idMedico FROM tabellaPrenotazioni WHERE reparto=? AND date(dataRichiesta)=CAST(? AS date)");
		st4.setString(1, reparto);
		st4.setString(2, newdata);
		rs2 = st4.executeQuery();
		while (rs2.next())
			turniOccupati.add(new Pair<String, String>(rs2.getString(2), rs2.getString(1).substring(0, 5)));

		int sizeT = turniTotali.size();
		int sizeO = turniOccupati.size();
		
		if (!turniOccupati.isEmpty())
		{
			for (int i = 0; i < sizeT; ++i)
			{
				for (int j = 0; j < sizeO; ++j)
				{
					// A slot is taken only when both time and doctor match; another doctor's shift
					// in the same band stays free.
					if (turniTotali.get(i).getSecond().substring(0, 5).equals(turniOccupati.get(j).getSecond()) && 
						turniTotali.get(i).getFirst().equals(turniOccupati.get(j).getFirst()))
					{
						turniTotali.removeElementAt(i); sizeT--; i--; break;
					}
				}
			}
		}
		
		rs.close();
		rs2.close();
		st.close();
		st2.close();
		st3.close();
		st4.close();
		
		// If every slot of the chosen day is booked, turniTotali is empty and get(0) throws
		// ArrayIndexOutOfBoundsException.
		result.put("Id Medico", turniTotali.get(0).getFirst());
		result.put("Data", newdata);
		result.put("Fascia", turniTotali.get(0).getSecond());
		
		return result;
	}
}
