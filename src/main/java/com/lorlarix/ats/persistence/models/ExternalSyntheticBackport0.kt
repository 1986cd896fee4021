package com.lorlarix.ats.persistence.models
