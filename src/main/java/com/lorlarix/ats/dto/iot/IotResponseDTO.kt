/*
 * Holds IoT provisioning results: thing and certificate identifiers, credential material and topic
 * names.
 */
package com.lorlarix.ats.dto.iot

class IotResponseDTO {
    var topics: TopicResponseDTO? = null
    var thing_arn: String? = null
    var certificate_arn: String? = null

    var certificate: String? = null
    var pk_aws_iot: String? = null
    var sk_aws_iot: String? = null
    var ca: String? = null
}
