/*
 * Holds the fields of a central closure request. CentralClosureRequestJsonSerializer writes it out
 * by hand and sends only the id and name of each Operator in operators_filter.
 */
package com.ixvibex.pos.central_closure.Request;

import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;

public class CentralClosureRequest {

    public int type;
    public int operator_id;
    public int group_id;
    public int client_index;
    public int applicant_client_index;

    public ArrayList<String> header;
    public ArrayList<Operator> operators_filter;

}
