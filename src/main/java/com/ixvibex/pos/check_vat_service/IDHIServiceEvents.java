/*
 * Callbacks for a service operation; Completed receives its outcome.
 */
package com.ixvibex.pos.check_vat_service;

public interface IDHIServiceEvents {

	public void Starting();

	public void Completed(IDHOperationResult result);

}
