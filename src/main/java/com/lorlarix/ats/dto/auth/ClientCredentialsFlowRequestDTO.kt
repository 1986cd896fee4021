/*
 * Carries a client-credentials token request; the constructor fills id and secret, while grant
 * type and scope keep defaults.
 */
package com.lorlarix.ats.dto.auth

class ClientCredentialsFlowRequestDTO {

    var client_id: String
    var client_secret: String
    var grant_type: String = "client_credentials"
    var scope = ""


    // Constructor
    constructor(client_id: String, client_secret: String) {
        this.client_id = client_id
        this.client_secret = client_secret
    }

}
