/*
 * Holds the data object and screen each concrete mediator copies between.
 */
package symeNo;

public abstract class MediatorDati implements IMediatorDati {
	protected IDato dato;
	protected Schermata schermata;
	
}
