/*
 * PSI node for a regexp match in the GitLab CI expression language. The constructor wraps an AST
 * node and rejects null through the private reporter. The two accept overloads route visitors: a
 * GitLabCiVisitor reaches visitRegexpMatchingExpression, and any other visitor falls back to the
 * superclass. Both accessors look up children on demand, the left operand by class and the pattern
 * by token type, and each may return null when that part is absent.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.GitLabCiExpressionElementTypes;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiExpression;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiRegexpMatchingExpression;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Node for a regexp match (=~ or !~); the left operand is its expression child and the right side
 * is a REGEXP token.
 */
public class GitLabCiRegexpMatchingExpressionImpl extends GitLabCiExpressionImpl implements GitLabCiRegexpMatchingExpression {
    /**
     * Index 0 makes the reporter name parameter 'node' in method '<init>'.
     */
    public GitLabCiRegexpMatchingExpressionImpl(@NotNull ASTNode node) {
        super(node);
        if (node == null) {
            $$$reportNull$$$0(0);
        }

    }

    /**
     * Index 1 makes the reporter name parameter 'visitor' in method 'accept'.
     */
    public void accept(@NotNull GitLabCiVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        // Dispatches to the regexp-matching visitor method.
        visitor.visitRegexpMatchingExpression(this);
    }

    /**
     * Generic entry point; index 2 produces the same 'visitor'/'accept' message as index 1.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // Only GitLabCi visitors get the typed callback; any other PsiElementVisitor takes the
        // superclass path and still sees this node through its generic handling.
        if (visitor instanceof GitLabCiVisitor) {
            this.accept((GitLabCiVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Nullable
    public GitLabCiExpression getExpression() {
        // The left operand: the only expression child, since the regexp is a token.
        return this.findChildByClass(GitLabCiExpression.class);
    }

    /**
     * Looked up by element type rather than class, because REGEXP is a token, not an expression
     * node; null when the pattern is missing.
     */
    @Nullable
    public PsiElement getRegexp() {
        return this.findChildByType(GitLabCiExpressionElementTypes.REGEXP);
    }

    // Throws for a null argument passed to a @NotNull parameter.
    private static void $$$reportNull$$$0(int index) {
        // Three format arguments: parameter name, slash-separated class name, method name.
        Object[] args = new Object[3];
        // Indices 1 and 2 come from the accept overloads; any other index, here only 0 from the
        // constructor, names 'node'.
        switch (index) {
            case 1:
            case 2:
                args[0] = "visitor";
                break;
            default:
                args[0] = "node";
        }

        args[1] = "com/intellij/vcs/gitlab/ultimate/features/expressionLang/impl/GitLabCiRegexpMatchingExpressionImpl";
        switch (index) {
            case 1:
            case 2:
                args[2] = "accept";
                break;
            default:
                args[2] = "<init>";
        }

        // For index 0 this reads "Argument for @NotNull parameter 'node' of
        // com/.../GitLabCiRegexpMatchingExpressionImpl.<init> must not be null".
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }
}
