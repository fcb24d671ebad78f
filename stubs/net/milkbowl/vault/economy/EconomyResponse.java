// Stand-in for the Vault API (stubs/): the outcome of a deposit or withdrawal.
package net.milkbowl.vault.economy;

public class EconomyResponse {

	public enum ResponseType {
		SUCCESS, FAILURE
	}

	/** The amount moved. */
	public final double amount;
	/** The balance after the transaction. */
	public final double balance;
	public final ResponseType type;
	public final String errorMessage;

	public EconomyResponse(double amount, double balance, ResponseType type, String errorMessage) {
		this.amount = amount;
		this.balance = balance;
		this.type = type;
		this.errorMessage = errorMessage;
	}
}
