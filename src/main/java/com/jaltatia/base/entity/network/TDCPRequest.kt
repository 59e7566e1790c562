package com.jaltatia.base.entity.network

/**
 * A cloud call posted as JSON {"method": "...", "params": {...}}.
 */
class TDCPRequest(val method: String, val params: Map<String, Any?>)
