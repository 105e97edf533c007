/*
 * Lists the challenge states; Challenge defaults to OPEN.
 */
package com.zalviria.app.data.model

enum class ChallengeStatus { OPEN, ACTIVE, COMPLETED, CANCELLED, PENDING }
