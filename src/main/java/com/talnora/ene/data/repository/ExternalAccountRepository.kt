package com.talnora.ene.data.repository
