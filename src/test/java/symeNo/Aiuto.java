/*
 * Shared helpers for the symeNo tests. They open JDBC connections to PostgreSQL, using the first
 * line of databaseConnection.dat as the target, and seed or wipe test rows whose tax code starts
 * with TST. They also log a user in through the Authenticator singleton and read private fields by
 * reflection. Other helpers find buttons by label and run an action while a background thread
 * answers the modal dialogs it opens. One ManagerSchermata is built lazily and handed to every
 * test that asks for it.
 */
package symeNo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Aiuti comuni ai test: database, accesso, ricerca dei componenti e chiusura dei dialoghi modali. */
class Aiuto {
	/**
	 * Both tax codes start with TST, so pulisci removes them together with everything that hangs
	 * off them.
	 */
	static final String PAZIENTE = "TSTPAZ80A01H501U";
	static final String ADMIN = "TSTADM70A01H501U";
	static ManagerSchermata manager;

	static {
		// le e-mail dei test vanno al GreenMail dei test (porta 3025), spento se il test non lo avvia
		System.setProperty("mail.smtp.host", "localhost");
		System.setProperty("mail.smtp.port", "3025");
	}

	/**
	 * Builds the ManagerSchermata on the first call and returns that same instance on every later
	 * call.
	 */
	static ManagerSchermata manager() {
		if (manager == null)
			manager = new ManagerSchermata();
		return manager;
	}

	static Connection db() throws Exception {
		String url = Files.readAllLines(new File("databaseConnection.dat").toPath()).get(0);
		return DriverManager.getConnection("jdbc:postgresql://" + url, "ospedale", "DB_PASSWORD_PLACEHOLDER");
	}

	/**
	 * Each call opens and closes its own connection, so under JDBC's default auto-commit every
	 * statement is committed on its own.
	 */
	static void sql(String query) throws Exception {
		try (Connection c = db(); Statement st = c.createStatement()) {
			st.execute(query);
		}
	}

	static String valore(String query) throws Exception {
		try (Connection c = db(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(query)) {
			// Returns the first column of the first row as text, or null when there are no rows.
			// Extra rows are ignored. This also serves INSERT ... RETURNING, which
			// creaPrenotazione relies on.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** Cancella i profili dei test (codice fiscale TST...) con le loro prenotazioni, referti e allegati. */
	static void pulisci() throws Exception {
		// Rows are deleted from attachments up to profiles, so child rows always go before the
		// rows they reference. The booking subquery is reused as text inside the first two
		// statements.
		String prenotazioni = "SELECT id FROM tabellaPrenotazioni WHERE codiceFiscale LIKE 'TST%'";
		sql("DELETE FROM tabellaAllegati WHERE idReferto IN (SELECT id FROM tabellaReferti WHERE idPrenotazione IN (" + prenotazioni + "))");
		sql("DELETE FROM tabellaReferti WHERE idPrenotazione IN (" + prenotazioni + ")");
		sql("DELETE FROM tabellaPrenotazioni WHERE codiceFiscale LIKE 'TST%'");
		sql("DELETE FROM tabellaProfili WHERE codiceFiscale LIKE 'TST%'");
	}

	static String sha512(String testo) throws Exception {
		// Lowercase hex of SHA-512 over the default-charset bytes. Seeded profiles store this as
		// their password, and the tests compare salted values against it.
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(testo.getBytes()));
	}

	static void creaProfilo(String cf, String nome, String email, boolean admin) throws Exception {
		// Values are positional: tax code, name, a fixed surname, birth date, two phones, two NULL
		// emergency numbers, birth and residence towns, address, e-mail, sex 'm', the admin flag
		// and the SHA-512 of the password segreta.
		sql("INSERT INTO tabellaProfili VALUES ('" + cf + "', '" + nome + "', 'Rossi', '1980-01-01', '3331234567', '021234567', null, null, "
				+ "'Roma', 'Milano', 'Via Roma 1', '" + email + "', 'm', " + admin + ", '" + sha512("segreta") + "')");
	}

	/** Inserisce una prenotazione e ne restituisce l'id. */
	static String creaPrenotazione(String cf, int medico, String data, String priorita, boolean notificata) throws Exception {
		// DEFAULT lets the database assign the id, which RETURNING hands back through valore. The
		// same timestamp fills both the requested and the confirmed date. A null priority becomes
		// SQL NULL and any other value is quoted.
		return valore("INSERT INTO tabellaPrenotazioni VALUES (DEFAULT, 'Ortopedia', '" + data + "', '" + data + "', " + medico
				+ ", 'Mal di schiena', " + (priorita == null ? "null" : "'" + priorita + "'") + ", " + notificata + ", '" + cf + "') RETURNING id");
	}

	static void accedi(String cf) throws Exception {
		// Any current session is logged out first, so doLogin always runs on a logged-out state.
		// Its result is not checked, so a failed login shows up only in later assertions.
		Authenticator a = Authenticator.getInstance();
		if (a.getCurrentState().isLogged())
			a.getCurrentState().doLogout();
		a.getCurrentState().doLogin(cf, "segreta");
	}

	@SuppressWarnings("unchecked")
	static <T> T campo(Object oggetto, String nome) throws Exception {
		// Walks from the runtime class up to Object, so fields declared in superclasses are found
		// too. The first declaration met wins. The cast is unchecked, so a wrong T fails only
		// where the caller uses the value.
		for (Class<?> c = oggetto.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(nome);
				f.setAccessible(true);
				return (T) f.get(oggetto);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(nome);
	}

	static AbstractButton bottone(Container contenitore, String testo) {
		// Depth-first search in component order. It returns the first button whose text matches
		// exactly, or null if there is none.
		for (Component c : contenitore.getComponents()) {
			if (c instanceof AbstractButton && testo.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton b = bottone((Container) c, testo);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/**
	 * Esegue l'azione chiudendo i dialoghi modali che apre: un JFileChooser sceglie il file dato,
	 * un JOptionPane viene chiuso. Restituisce i messaggi dei JOptionPane mostrati.
	 */
	static List<String> conDialoghi(File file, Runnable azione) throws Exception {
		// Entries are added on the event thread under the list's lock, then read by the caller
		// after the guard has been joined.
		List<String> messaggi = new ArrayList<String>();
		// The guard polls every window each 50 ms. A showing JDialog is renamed to chiuso before
		// it is handled, so the same dialog is processed only once.
		Thread guardia = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && !"chiuso".equals(w.getName())) {
						w.setName("chiuso");
						chiudi((JDialog) w, file, messaggi);
					} else if (w instanceof JDialog && "chiuso".equals(w.getName())) {
						// chiuso prima che show() entrasse nell'attesa modale: lo si chiude di nuovo
						SwingUtilities.invokeLater(w::dispose);
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// The guard is interrupted and joined even if the action throws, so no poller outlives the
		// call. The interrupt ends the loop through the InterruptedException raised by sleep.
		guardia.start();
		try {
			// The action runs on the calling thread, so a modal dialog it opens blocks here until
			// the guard closes it.
			azione.run();
		} finally {
			guardia.interrupt();
			guardia.join();
		}
		return messaggi;
	}

	private static void chiudi(JDialog dialogo, File file, List<String> messaggi) {
		SwingUtilities.invokeLater(() -> {
			// A file chooser is answered by selecting the given file and approving it, which
			// closes the chooser. Nothing is recorded for it.
			JFileChooser chooser = trova(dialogo, JFileChooser.class);
			if (chooser != null) {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
				return;
			}
			// Any other dialog is expected to contain a JOptionPane. Its message is recorded
			// through String.valueOf, and the dialog is disposed without any button being pressed.
			JOptionPane pannello = trova(dialogo, JOptionPane.class);
			synchronized (messaggi) {
				messaggi.add(String.valueOf(pannello.getMessage()));
			}
			dialogo.dispose();
		});
	}

	private static <T> T trova(Container contenitore, Class<T> tipo) {
		// Same depth-first search as bottone, but matching by type instead of by label.
		for (Component c : contenitore.getComponents()) {
			if (tipo.isInstance(c))
				return tipo.cast(c);
			if (c instanceof Container) {
				T t = trova((Container) c, tipo);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
