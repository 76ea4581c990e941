package symeNo;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * La classe ManagerSchermata estende JFrame e rappresenta la finestra
 * principale del sistema.
 *
 */

public class ManagerSchermata extends JFrame {
	
	private static final long serialVersionUID = 1L;

	private static final String projectName = "GestioneOspedaliera 1.0";

	private Container panel;
	private Schermata screen;
	private int dimWidth = 800;
	private int dimHeight= 600;
	private int posX=0;
	private int posY=0;

	/**
	 * Costruttore della classe, inizializza la finestra con le migliori
	 * impostazioni per l'utente.
	 */
	public ManagerSchermata() {
		super(projectName);

		try{
			UIManager.setLookAndFeel(
					UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		panel = getContentPane();
		// Null layout: every Schermata added later must set its own bounds, or it has zero size
		// and does not show.
		panel.setLayout(null);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		
		// The frame always takes the full screen size, so the 800x600 field defaults are always
		// replaced here.
		dimWidth=(int)d.getWidth();
		dimHeight=(int)d.getHeight();

		addWindowListener(
			new WindowAdapter() {
				// Closing the window ends the whole JVM, not just this frame.
				public void windowClosing(WindowEvent e) {
	        		System.exit(0);
	        	}
			}
		);

		setBounds(posX, posY, dimWidth, dimHeight);
		setVisible(true);
		setResizable(false);
	}

	/**
	 * Metodo getter per ottenere la schermata corrente.
	 * 
	 * @return schermata corrente
	 */
	public Schermata getCurrentSchermata() {
		return screen;
	}

	/**
	 * Questo metodo rimuove la screen corrente dal frame, e aggiunge
	 * quella passata come parametro. Aggiorna successivamente il grafico.
	 * 
	 * @param screen - nuova screen da mostrare
	 */
	public void setCurrentSchermata(Schermata screen) {
		// The old screen is removed first so the content pane only ever holds one screen. Validate
		// and repaint make the swap visible.
		if (this.screen != null)
			this.panel.remove(this.screen);
		this.screen = screen;
		this.panel.add(screen);
		this.validate();
		this.repaint();
	}
}
