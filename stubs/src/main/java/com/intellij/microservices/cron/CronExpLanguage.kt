// Stand-in for the IDE host's cron support: the cron-expression language (no parser: injected cron text stays plain).
package com.intellij.microservices.cron

import com.intellij.lang.Language

object CronExpLanguage : Language("CronExp")
