/*
 * Tests the duplicate inspection's settings on a fresh DuplicatesFixture over a temporary folder.
 * It covers the XML written by writeSettings and read back by readSettings. It covers the Kotlin
 * minimum size changed through the inspection profile's option controller. It covers the
 * DuplicatesConfigurable page that edits the stored index settings. Each change is checked by how
 * many duplicates f.reported finds in src/A.kt or by what ends up in the XML.
 */
package com.jetbrains.clones

import com.intellij.codeInspection.options.OptNumber
import com.intellij.openapi.util.JDOMUtil
import com.intellij.openapi.util.Key
import com.intellij.profile.codeInspection.InspectionProjectProfileManager
import com.intellij.ui.CheckBoxList
import com.jetbrains.clones.Kt.call
import com.jetbrains.clones.Kt.file
import com.jetbrains.clones.Kt.fn
import com.jetbrains.clones.configuration.CommonDuplicateSettings
import com.jetbrains.clones.configuration.DuplicatesConfigurable
import com.jetbrains.clones.configuration.RestrictedDuplicateScope
import com.jetbrains.clones.languagescope.common.CommonDuplicateInspectionConfiguration
import org.jdom.Element
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.nio.file.Path
import javax.swing.JCheckBox

class DuplicateSettingsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `inspection settings round-trip through XML, defaults write nothing`() = DuplicatesFixture(dir).use { f ->
    f.configuration.minSize = 45
    // With minSize 45 and the fixture's other values (subsequences on, scope EVERYWHERE),
    // writeSettings is expected to add nothing to the element.
    val empty = Element("tool").also { f.inspection.writeSettings(it) }
    assertTrue(JDOMUtil.isEmpty(empty))

    f.configuration.minSize = 60
    f.configuration.subsequencesEnabled = false
    f.inspection.state.globalSettings.scope = RestrictedDuplicateScope.SAME_FILE
    val written = Element("tool").also { f.inspection.writeSettings(it) }
    assertEquals("SAME_FILE", written.getChild("GlobalSettings").getAttributeValue("scope"))
    val language = written.getChild("Languages").children.single()
    assertEquals(listOf("Kotlin", "60", "false"), listOf("name", "minSize", "subsequences").map { language.getAttributeValue(it) })

    // An entry named Unknown is added to the written XML; readSettings is expected to accept it
    // and still restore the Kotlin values checked below.
    written.getChild("Languages").addContent(Element("language").setAttribute("name", "Unknown").setAttribute("minSize", "1"))
    val read = DuplicateInspection().apply { readSettings(written) }
    val configuration = read.state.findConfiguration(f.scope) as CommonDuplicateInspectionConfiguration
    assertEquals(60 to false, configuration.minSize to configuration.subsequencesEnabled)
    assertEquals(RestrictedDuplicateScope.SAME_FILE, read.state.globalSettings.scope)
    assertEquals(listOf(RestrictedDuplicateScope.EVERYWHERE, RestrictedDuplicateScope.SAME_FILE), RestrictedDuplicateScope.getOptions())
  }

  @Test
  fun `the Kotlin minimum size set through the inspection's options in the profile reports smaller copies and is kept`() = DuplicatesFixture(dir).use { f ->
    f.write("src/A.kt", file(fn("a", call("foo"), call("bar"), call("baz"))))
    f.write("src/B.kt", file(fn("b", call("foo"), call("bar"), call("baz"))))
    // Each function holds three calls, 15 by the weight noted on Kt.call, which is under the
    // fixture's minimum of 20, so nothing is reported yet.
    assertEquals(0, f.reported("src/A.kt").size)

    InspectionProjectProfileManager.getInstance(f.project).currentProfile.modifyToolSettings(Key.create("DuplicatedCode"), f.psi("src/A.kt")) { it: DuplicateInspection ->
      val minSize = it.optionsPane.components.single() as OptNumber
      assertEquals("Kotlin.minSize", minSize.bindId)
      // The option is set inside modifyToolSettings on the current profile, and the checks below
      // show f.inspection itself now reports and writes 15.
      it.optionController.setOption(minSize.bindId, 15)
    }
    assertEquals(1, f.reported("src/A.kt").size)
    val written = Element("tool").also { f.inspection.writeSettings(it) }
    assertEquals("15", written.getChild("Languages").children.single().getAttributeValue("minSize"))
  }

  @Test
  fun `the settings page sets a language's rows and switch, stores only changed languages, rebuilds the index`() = DuplicatesFixture(dir).use { f ->
    f.write("src/A.kt", file(fn("a", *Kt.body)))
    // B calls the same functions as Kt.body but with the literal 2 instead of 1, so the two bodies
    // match only once literals are anonymized.
    f.write("src/B.kt", file(fn("b", call("foo", "2"), call("bar", "2"), call("baz", "2"), call("qux", "2"))))
    assertEquals(0, f.reported("src/A.kt").size)
    assertFalse(CommonDuplicateSettings.getInstance().state.languages.containsKey("Kotlin"))

    val page = DuplicatesConfigurable()
    assertEquals("duplicates.index" to "Duplicates", page.id to page.displayName)
    val component = page.createComponent()
    val checkBoxes = component.all().filterIsInstance<JCheckBox>().associateBy { it.text }
    assertEquals(setOf("Anonymize functions", "Anonymize identifiers", "Anonymize literals"), checkBoxes.keys)
    // The unchecked cast lets setItemSelected and isItemSelected take the item read back by
    // getItemAt.
    @Suppress("UNCHECKED_CAST") val list = component.all().filterIsInstance<CheckBoxList<*>>().single() as CheckBoxList<Any>
    val kotlin = list.getItemAt(0)!!
    assertEquals("Kotlin", list.model.getElementAt(0).text)

    checkBoxes.getValue("Anonymize literals").isSelected = true
    assertTrue(page.isModified)
    // apply writes the ticked box into the index state and stores Kotlin's entry; one report then
    // follows, as the literals 1 and 2 no longer keep the bodies apart.
    page.apply()
    assertFalse(page.isModified)
    assertTrue(f.index.anonymizeLiterals)
    assertTrue(CommonDuplicateSettings.getInstance().state.languages.containsKey("Kotlin"))
    assertEquals(1, f.reported("src/A.kt").size)

    // Unticking Kotlin and applying disables its index, after which no duplicate is reported.
    list.setItemSelected(kotlin, false)
    page.apply()
    assertFalse(f.index.isEnabled)
    assertEquals(0, f.reported("src/A.kt").size)
    list.setItemSelected(kotlin, true)
    // reset reloads the list from the applied state, so the unapplied tick is dropped and Kotlin
    // shows as off again.
    page.reset()
    assertFalse(list.isItemSelected(kotlin))
    page.disposeUIResources()
  }

  /**
   * Flattens a component tree depth-first, each component before its children; a non-container
   * gives a list of just itself.
   */
  private fun Component.all(): List<Component> = listOf(this) + ((this as? Container)?.components?.flatMap { it.all() } ?: emptyList())
}
