/*
 * The login screen lays out a tax-code field, a password field and two buttons, sized relative to
 * the screen manager. When the first line of databaseConnection.dat is non-empty, it is also shown
 * as the connected database. The constructor builds the components first, then positions them and
 * registers this panel as their listener. "Accedi" passes the credentials to the authenticator's
 * current state and opens the profile view on success; "Registrati" opens the new-profile screen.
 */
package symeNo;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Scanner;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**Schermata iniziale di accesso al programma
 */
public class SchermataLogin extends Schermata{
	private static final long serialVersionUID = 1L;

	private JTextField codiceFiscale;
	private JPasswordField password;
	private JLabel database;
	private JButton accedi;
	private JButton registrati;

	public SchermataLogin(ManagerSchermata manager){
		super(manager);

		//inizializzo i pulsanti
		codiceFiscale = new JTextField();
		password = new JPasswordField();
		database = new JLabel();
		accedi = new JButton("Accedi");
		registrati = new JButton("Registrati");

		// The components must already exist here, because addDraw positions them and addEvent
		// registers listeners on them.
		addDraw();
		addEvent();
	}

	/**Disegna la schermata*/
	private void addDraw() {

		//la scitta in alto è un Jlabel messo sotto forma di titolo.
		title.setText("Gestione Ospedaliera");
		// Centres the 300-wide title: with a manager width of 800, x = 400 - 150 = 250.
		title.setBounds(manager.getWidth()/2 - 150, manager.getHeight() / 5, 300, 35);
		add(title);

		//jlabel
		JLabel cft = new JLabel("Codice Fiscale: ");
		cft.setBounds(manager.getWidth()/2 - 200, manager.getHeight() / 5 + 50, 200, 35);
		JLabel pt = new JLabel("Password: ");
		pt.setBounds(manager.getWidth()/2 - 200, manager.getHeight() / 5 + 100, 200, 35);

		//recupero il messaggio di connessione al db
		try (Scanner scan = new Scanner(new File("databaseConnection.dat"))) {
			String line = scan.nextLine();
			// Both an empty first line and a missing or empty file end in the catch, so the
			// database label is simply never added.
			if (line.equals("")) throw new Exception("File di configurazione errato");
			database.setText("Connesso al database: " + line);
			database.setBounds(manager.getWidth()/2 - 100, manager.getHeight() / 5 + 150+50, 600, 35);
			add(database);
		} catch(Exception e){
			e.printStackTrace();
		}

		//text box
		codiceFiscale.setBounds(manager.getWidth()/2 - 50 - 5, manager.getHeight() / 5 + 50, 305, 35);
		password.setBounds(manager.getWidth()/2 - 50 - 5, manager.getHeight() / 5 + 100, 305, 35);

		//pulsanti
		accedi.setBounds(manager.getWidth()/2 +100, manager.getHeight() / 5 + 150, 150, 35);
		registrati.setBounds(manager.getWidth()/2 -55, manager.getHeight() / 5 + 150, 150, 35);

		//aggiunta componenti al pannello
		add(registrati);
		add(accedi);
		add(pt);
		add(cft);
		add(codiceFiscale);
		add(password);
	}

	/**Gestione degli eventi*/
	private void addEvent() {
		accedi.addActionListener(this);
		registrati.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {

		if (e.getSource().equals(accedi)) {
			//l'accesso la faccio con il pattern State

			try {
				// If doLogin throws NoSuchMethodException, the trace is only printed and no dialog
				// is shown.
				if (Authenticator.getInstance().getCurrentState().doLogin(codiceFiscale.getText(), password.getText())){
					setLoading(true);
					VisualizzaProfilo vp = new VisualizzaProfilo(manager);
					manager.setCurrentSchermata(vp);
					setLoading(false);
				} else {
					printError("I dati inseriti non sono corretti, impossibile effettuare il login");
				}
			} catch (NoSuchMethodException errore) {
				errore.printStackTrace();
			}
		}

		if (e.getSource().equals(registrati)){
			setLoading(true);
			//proseguo con la schermata NuovoProfilo
			NuovoProfilo np = new NuovoProfilo(manager);
			manager.setCurrentSchermata(np);
			setLoading(false);
		}

	}

}
