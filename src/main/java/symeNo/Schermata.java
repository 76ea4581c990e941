package symeNo;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**E' la superclasse di ogni pannello che andremo ad utilizzare in questo progetto.
 * In un oggetto di tipo schermata non è richiesta la sua chiusura (per questo aspetto il codice viene
 * semplificato). Al cambio della schermata basta puntarla su quella che più vi aggrada.
 */
public abstract class Schermata extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	//riferimenti ai gestori
	Authenticator autenticatore;
	protected IMediatorDati mediator;
	protected ManagerSchermata manager;


	protected JLabel title; //Titolo della schermata

	protected boolean isLoading; //is loading

	/**Costruttore
	 * @param manager il manager delle schermate (usato per il passaggio tra varie schermate)
	 * */
	public Schermata(ManagerSchermata manager)
	{
		isLoading = false;
		title = new JLabel("");
		autenticatore = Authenticator.getInstance();

		this.manager = manager;
		// With a null layout, each child must get its position through setBounds or it will not
		// appear.
		this.setLayout(null);
		setBounds(0, 0, manager.getWidth(), manager.getHeight());
	}

	/**E' il gestore degli eventi, le sottoclassi lo ridefiniscono
	 * */
	public void actionPerformed(ActionEvent e) {

	}

	/**Stampa la stringa fornitali in un pannello di dialogo di attenzione
	 * @param descErrore descrizione dell'error
	 */
	public static void printError(String descErrore){
		// A null parent centres the dialog on the screen. It is modal and blocks until it is
		// closed.
		JOptionPane.showMessageDialog(null, descErrore, "Attenzione", JOptionPane.ERROR_MESSAGE);
	}

	/**C'è la necessità di settare il mouse per far capire all'utente che il processo ci sta mettendo tempo
	 * @param loading true per far partire il waiting cursor
	 * */
	protected void setLoading(boolean loading) {
		// The cursor is changed only on this panel.
		isLoading = loading;

		if (loading) {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
		}
		else {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
