/*
 * Serves customer records over HTTP: GET lists every customer, POST creates one and PUT updates
 * one by id, each exchanged as CustomerDTO JSON. Each request builds a fresh CustomerList and
 * populates it before reading or writing. Two mapping helpers copy fields between the DTO and the
 * Customer model, one way for incoming bodies and the other for responses. POST and PUT therefore
 * answer with the customer returned by the list after the create or update.
 */
package com.ixvibex.pos.httpd.rest.api.v2;

import android.content.Context;
import android.util.Log;

import com.ixvibex.pos.admin.customers.CustomerList;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import com.ixvibex.pos.httpd.WebServices;
import com.ixvibex.pos.httpd.rest.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlarix.ats.dto.CustomerDTO;
import com.lorlarix.ats.persistence.models.Customer;

import java.util.ArrayList;

public class CustomerApi extends BaseApi
{
	Context context;
	Gson gson;
	public CustomerApi(Context context)
	{
		this.context = context;
		gson = new GsonBuilder().serializeNulls().create();
	}

	@Override
	public Response serve(IHTTPSession session)
	{
		Log.d("CustomerApi", "*** API called "+session.getUri().substring(16));

		// DELETE returns 404 directly, and the remaining methods fall through to the same 404.
		switch (session.getMethod())
		{
			case POST: return PostCustomer(session);
			case GET: return GetCustomers(session);
			case PUT: return PutCustomer(session);
			case DELETE: return WebServices.return404();
			case OPTIONS: break;
			case HEAD: break;
			case TRACE: break;
			case CONNECT: break;
			case PATCH: break;
		}
		return WebServices.return404();
	}

	/**
	 * When the DTO is null or fails Validate, returns BadRequest carrying that DTO. Gson gives
	 * null for an empty body. Otherwise returns Ok with the created customer mapped back to a DTO.
	 */
	private Response PostCustomer(IHTTPSession session)
	{
		String body = ReadBodyAsString(session);
		CustomerDTO customerDTO = gson.fromJson(body, CustomerDTO.class);
		if (customerDTO != null && customerDTO.Validate())
		{
			CustomerList customerList = new CustomerList(context);
			customerList.populate(false);
			return Ok(mapCustomerDTOfromCustomer(customerList.CreateCustomer(mapCustomerfromCustomerDTO(customerDTO))));
		}

		return BadRequest(customerDTO);
	}

	private Response PutCustomer(IHTTPSession session)
	{
		String body = ReadBodyAsString(session);
		CustomerDTO customerDTO = gson.fromJson(body, CustomerDTO.class);
		if (customerDTO != null && customerDTO.Validate())
		{
			CustomerList customerList = new CustomerList(context);
			customerList.populate(false);
			// The DTO id is narrowed to int for the lookup; a missing customer returns NotFound
			// before anything is written.
			Customer c = customerList.getCustomerById2((int)customerDTO.getId());
			if( c == null)
				return NotFound();
			// Mapping onto the found customer replaces each mapped field with the DTO's value.
			// Fields the mapper does not touch keep their stored values.
			return Ok(mapCustomerDTOfromCustomer(customerList.updateCustomer(mapCustomerfromCustomerDTO(c,customerDTO))));
		}

		return BadRequest(customerDTO);
	}

	/**
	 * Returns each entry of the populated list as a DTO, in list order; no customers gives an
	 * empty list.
	 */
	private Response GetCustomers(IHTTPSession session)
	{
		ArrayList<CustomerDTO> customerDTOList = new ArrayList<>();
		CustomerList customerlist = new CustomerList(context);
		customerlist.populate(false);
		for (Customer customer : customerlist.list)
		{
			customerDTOList.add(mapCustomerDTOfromCustomer(customer));
		}
		return Ok(customerDTOList);
	}

	/**
	 * Starts from a blank Customer, so a created customer carries only values from the request.
	 */
	private Customer mapCustomerfromCustomerDTO(CustomerDTO customerDTO)
	{
		Customer customer = new Customer();
		return mapCustomerfromCustomerDTO(customer, customerDTO);
	}

	/**
	 * Copies the DTO's fields onto the given customer and returns that same object. The id is not
	 * copied, so PUT keeps the id of the customer found by lookup.
	 */
	private Customer mapCustomerfromCustomerDTO(Customer customer, CustomerDTO customerDTO)
	{
		customer.setName(customerDTO.getName());
		customer.setFirstName(customerDTO.getFirst_name());
		customer.setFamilyName(customerDTO.getFamily_name());
		customer.setCode(customerDTO.getCode());
		customer.setType(customerDTO.getType());
		customer.setPIva(customerDTO.getPartita_iva());
		customer.setCodFisc(customerDTO.getCodice_fiscale());
		customer.setAddressCity(customerDTO.getAddress_city());
		customer.setDeliveryAddressCity(customerDTO.getDelivery_address_city());
		customer.setAddressProv(customerDTO.getAddress_prov());
		customer.setAddressZip(customerDTO.getAddress_zip());
		customer.setAddressStreet(customerDTO.getAddress_street());
		customer.setAddressCountry(customerDTO.getAddress_country());
		customer.setDeliveryAddressStreet(customerDTO.getDelivery_address_street());
		customer.setEmail(customerDTO.getEmail());
		customer.setPhone(customerDTO.getPhone());
		customer.setSconto(customerDTO.getSconto());
		customer.setUnpaidLimit(customerDTO.getUnpaid_limit());
		customer.setListino(customerDTO.getListino());
		customer.setVat(customerDTO.getIva_default());
		customer.setSottonatura(customerDTO.getSottonatura());
		customer.setAdditionalLine1(customerDTO.getAdditional_line_1());
		customer.setAdditionalLine2(customerDTO.getAdditional_line_2());
		customer.setAdditionalLine3(customerDTO.getAdditional_line_3());
		customer.setAdditionalLine4(customerDTO.getAdditional_line_4());
		customer.setAdditionalLine5(customerDTO.getAdditional_line_5());
		customer.setEnabled(customerDTO.getEnabled());
		customer.setActive(customerDTO.getActive());
		customer.setDestinationCode(customerDTO.getDestination_code());
		customer.setPec(customerDTO.getPec());
		customer.setSplitPayment(customerDTO.getSplit_payment());
		return customer;
	}

	/**
	 * The id is included here, unlike the reverse mapping. getSconto is converted with floatValue,
	 * so the customer's sconto must not be null.
	 */
	private CustomerDTO mapCustomerDTOfromCustomer(Customer customer)
	{
		CustomerDTO customerDTO = new CustomerDTO();
		customerDTO.setId(customer.getId());
		customerDTO.setName(customer.getName());
		customerDTO.setFirst_name(customer.getFirstName());
		customerDTO.setFamily_name(customer.getFamilyName());
		customerDTO.setCode(customer.getCode());
		customerDTO.setType(customer.getType());
		customerDTO.setPartita_iva(customer.getPIva());
		customerDTO.setCodice_fiscale(customer.getCodFisc());
		customerDTO.setAddress_city(customer.getAddressCity());
		customerDTO.setDelivery_address_city(customer.getDeliveryAddressCity());
		customerDTO.setAddress_prov(customer.getAddressProv());
		customerDTO.setAddress_zip(customer.getAddressZip());
		customerDTO.setAddress_street(customer.getAddressStreet());
		customerDTO.setAddress_country(customer.getAddressCountry());
		customerDTO.setDelivery_address_street(customer.getDeliveryAddressStreet());
		customerDTO.setEmail(customer.getEmail());
		customerDTO.setPhone(customer.getPhone());
		customerDTO.setSconto(customer.getSconto().floatValue());
		customerDTO.setUnpaid_limit(customer.getUnpaidLimit());
		customerDTO.setListino(customer.getListino());
		customerDTO.setIva_default(customer.getVat());
		customerDTO.setSottonatura(customer.getSottonatura());
		customerDTO.setAdditional_line_1(customer.getAdditionalLine1());
		customerDTO.setAdditional_line_2(customer.getAdditionalLine2());
		customerDTO.setAdditional_line_3(customer.getAdditionalLine3());
		customerDTO.setAdditional_line_4(customer.getAdditionalLine4());
		customerDTO.setAdditional_line_5(customer.getAdditionalLine5());
		customerDTO.setEnabled(customer.getEnabled());
		customerDTO.setActive(customer.getActive());
		customerDTO.setDestination_code(customer.getDestinationCode());
		customerDTO.setPec(customer.getPec());
		customerDTO.setSplit_payment(customer.getSplitPayment());
		return customerDTO;
	}

}
