/*
 * Runs a console menu for trying out a purchase. Option 1 asks for an amount, sends it through the
 * client from ECRBase and prints a receipt with the "KAUF" type text. Only "X" ends the program;
 * other input just shows the menu again.
 */
package at.evronix.pos.ecr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Own ECR client to display HPG functions.
 */
class StartPOS
{
	public static void main(String[] args)
	{
		String option = mainMenu();
		// Matching is exact, so "x" or " X" does not exit.
		while (!option.equals("X"))
		{

			if (option.equals("1"))
			{
				purchase();
			}

			option = mainMenu();
		}
		System.out.println("Good Bye!");
	}

	private static void purchase()
	{
		System.out.print("Amount: ");
		String amount = readConsole();
		try
		{
			// "12.50" parses to 12.5. A non-numeric amount or a failing purchase is printed as a
			// stack trace, and control returns to the menu.
			double d = Double.parseDouble(amount);
			Response response = ECRBase.getTecsClient().purchase(d, 1L);
			System.out.println(response.GenerateReceipt("KAUF"));

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static String mainMenu()
	{
		System.out.println("HPG - ECR Simulation");
		System.out.println();
		System.out.println("[1] Purchase");
		System.out.println("[X] Exit");
		System.out.print("Choose your option: ");
		return readConsole();
	}

	private static String readConsole()
	{
		String input = "";
		try
		{
			// A new reader is created for each line. On an I/O error the empty string is returned,
			// which the menu treats as an unknown option.
			input = new BufferedReader(new InputStreamReader(System.in)).readLine();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return input;
	}

}
