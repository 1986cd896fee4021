/*
 * Fetches EUR-based conversion rates from the backoffice and copies them into a map of currency
 * code to Double. initExchangeApiClient must run before either getExchanges overload, because
 * reading the lateinit client before it is set throws. One overload keeps only the requested
 * codes, the other copies every rate; both return an empty map when the response or its rates are
 * null.
 */
package com.lorlarix.ats.services.exchange

import com.lorlarix.ats.common.log.LogcatLogger
import com.lorlarix.ats.services.BaseService
import com.lorlarix.ats.xstore.service.v1.generic.client.ExchangeApiClient

object ExchangeService : BaseService() {
    lateinit var exchangeApiClient: ExchangeApiClient

    fun initExchangeApiClient()
    {
        exchangeApiClient = ExchangeApiClient(backofficeUrl(), LogcatLogger())
    }

    fun getExchanges(currencies: ArrayList<String>): HashMap<String, Double> {
        val exchanges = HashMap<String, Double>()

        val response = exchangeApiClient.getExchange("EUR")

        if (response?.data?.conversionRates != null) {
            for (currency in currencies) {
                // Codes absent from the rates are skipped, so the result can hold fewer entries
                // than requested.
                val value = response?.data?.conversionRates?.get(currency) ?: continue
                exchanges[currency] = value.asDouble
            }
        }

        return exchanges
    }
    fun getExchanges(): HashMap<String, Double> {
        val exchanges = HashMap<String, Double>()

        val response = exchangeApiClient.getExchange("EUR")
        val rates = response?.data?.conversionRates
        if (rates != null) {
            for ((code, value) in rates.entrySet()) {
                exchanges[code] = value.asDouble
            }
        }
        return exchanges
    }
}
