package com.talnora.mailanddrive.data.repository
